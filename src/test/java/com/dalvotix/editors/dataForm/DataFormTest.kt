/*
 * Robolectric tests of DataFormView on a 1280 by 900 dp screen, shown in a ScrollView. They cover
 * the sample provider's layout of editors, labels and separators, its password and multiline
 * editors, re-reading editors and groups through invalidateEditor and invalidateGroup, hiding
 * rows, collapsing from the header, and validating and posting edited values. A small provider
 * built by provider() lets tests change editor infos and the group info in place and then have
 * them re-read. The looper is idled after each change that needs layout, before any position or
 * size is read.
 */
package com.dalvotix.editors.dataForm

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.ExpanderListener
import com.dalvotix.editors.MultilineEdit
import com.dalvotix.editors.PasswordEdit
import com.dalvotix.editors.dataForm.protocols.DXDataFormDataProvider
import com.dalvotix.editors.dataForm.protocols.DXDataFormDataProviderImpl
import com.dalvotix.editors.dataForm.protocols.DataFormEditorFactoryImpl
import com.dalvotix.editors.dataForm.protocols.DataFormEditorInfo
import com.dalvotix.editors.dataForm.protocols.ExpanderInfo
import com.dalvotix.editors.dataForm.protocols.DataFormValidationError
import com.dalvotix.editors.utils.CheckableImageButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h900dp")
class DataFormTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The form of provider in a ScrollView as the activity's content, laid out. */
    private fun show(provider: DXDataFormDataProvider): DataFormView {
        // setup binds the form to the provider and to DataFormEditorFactoryImpl before the form is
        // attached; idling then runs the layout so positions can be read.
        val form = DataFormView(activity)
        form.setup(provider, DataFormEditorFactoryImpl(activity))
        activity.setContentView(ScrollView(activity).apply { addView(form) })
        shadowOf(Looper.getMainLooper()).idle()
        return form
    }

    private fun ViewGroup.children() = (0 until childCount).map { getChildAt(it) }
    /**
     * These helpers assume that the form's first child is the group's expander, and that the
     * expander's first child holds the editors, labels and separators as siblings.
     */
    private fun DataFormView.expander() = getChildAt(0) as ViewGroup
    private fun DataFormView.group() = expander().getChildAt(0) as ViewGroup
    /**
     * Editors are indexed in child order, and a Switch counts alongside EditBase, so the sample's
     * switch is editors[7].
     */
    private fun DataFormView.editors() = group().children().filter { it is EditBase || it is Switch }
    /**
     * first() fails when no TextView shows the text.
     */
    private fun DataFormView.label(text: String) = group().children().first { it is TextView && it.text == text }

    @Test
    fun sampleFormShowsEditorsInTheirRowsWithLabelsAndSeparators() {
        val form = show(DXDataFormDataProviderImpl(activity))
        assertEquals("Contacts", (form.expander().children().first { it is TextView } as TextView).text)

        val editors = form.editors()
        // The sample yields 10 editors in 7 rows, with one separator after each row.
        assertEquals(10, editors.size)
        val separators = form.group().children().filterIsInstance<SeparatorView>()
        assertEquals(7, separators.size)
        // Rows 1 | 2 | 3 4 | 5 6 | 7 | 8 9 | 10, each editor between the separators of its row.
        val rowOf = mapOf(0 to 0, 1 to 1, 2 to 2, 3 to 2, 4 to 3, 5 to 3, 6 to 4, 7 to 5, 8 to 5, 9 to 6)
        // For example, editor index 3 is in row 2, so its top must be at or below
        // separators[1].bottom and above separators[2].top. Row 0 has no separator above to check,
        // and row 6 has none below.
        for ((editor, row) in rowOf) {
            val top = editors[editor].top
            if (row > 0) assertTrue("editor ${editor + 1}", separators[row - 1].bottom <= top)
            if (row < 6) assertTrue("editor ${editor + 1}", top < separators[row].top)
        }
        // Editor 7 spans its row and the next (cols 2) in a column of its star share, beside 8,
        // and its label is centred on the rows it spans.
        assertTrue(editors[6].right < editors[7].left && editors[6].bottom > separators[4].bottom)
        // The label's centre must be within 2 px of editor 7's centre, which is taken over both
        // rows it spans.
        val auto = form.label("auto")
        assertEquals((editors[6].top + editors[6].bottom) / 2.0, (auto.top + auto.bottom) / 2.0, 2.0)

        // The remaining sample labels: "star" sits left of editor 1, "DateEdit top" sits above
        // editor 3 and is aligned with its left edge, and "TimeEdit right" sits right of editor 4.
        val star = form.label("star")
        assertTrue(star.right <= editors[0].left && star.top < editors[0].bottom)
        val top = form.label("DateEdit top")
        assertTrue(top.bottom <= editors[2].top && top.left == editors[2].left)
        val right = form.label("TimeEdit right")
        assertTrue(right.left >= editors[3].right && right.top < editors[3].bottom)
    }

    @Test
    fun formsPasswordHidesItsTextAndItsMultilineEditorShowsSeveralLines() {
        val form = show(DXDataFormDataProviderImpl(activity))
        // Four typed characters become four dots, and four typed lines give the notes editor four
        // lines after the relayout that idling runs.
        val password = form.editors().filterIsInstance<PasswordEdit>().single().editText
        password.requestFocus()
        password.text.append("xxxx")
        assertEquals("••••", password.transformationMethod.getTransformation(password.text, password).toString())
        val notes = form.editors().filterIsInstance<MultilineEdit>().single().editText
        notes.requestFocus()
        notes.text.append("1\n2\n3\n4")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, notes.lineCount)
    }

    /** One group of the given editors, each in its own row. */
    private fun provider(group: ExpanderInfo, infos: List<DataFormEditorInfo>) = object : DXDataFormDataProvider() {
        override fun getGroup(groupId: Int) = group
        override fun getGroups() = listOf(group)
        override fun getEditor(groupId: Int, editorId: Int) = infos[editorId]
        override fun getEditors(groupId: Int) = infos
        override fun getEditorValue(groupId: Int, editorId: Int): Any = ""
        override fun getEditorDisplayFormat(groupId: Int, editorId: Int): String? = null
        override fun getEditorDisplayText(groupId: Int, editorId: Int) = ""
        override fun getEditorDisplayText(groupId: Int, editorId: Int, value: Any?) = ""
        override fun validateValue(value: Any?, groupId: Int, editorId: Int) = DataFormValidationError()
        override fun postValue(value: Any?, groupId: Int, editorId: Int) {}
        override fun getErrorForEditor(groupId: Int, editorId: Int) = DataFormValidationError()
        override fun getPickerDataSource(groupId: Int, editorId: Int) = listOf<Any>()
        override fun isLastElementInLine(groupId: Int, editorId: Int) = true
        override fun isSourceUpdated(groupId: Int, editorId: Int) = false
    }

    @Test
    fun formReReadsAnEditorAndAGroupFromItsProvider() {
        val group = ExpanderInfo("Group", Color.BLACK, 0, false)
        val infos = mutableListOf(DataFormEditorInfo("a", "a", 0).apply { label = "First" },
            DataFormEditorInfo("b", "b", 1).apply { label = "Second" })
        val form = show(provider(group, infos))
        val first = form.editors()[0]
        val firstTop = first.top
        // A label taller than its editor pulls the editor down to its middle, until it is short again.
        infos[0].label = "1\n2\n3\n4\n5\n6"
        // invalidateEditor(0, 0) re-reads info 0. The same view moves down under a six-line label
        // and returns exactly to its old top once the label is short again.
        form.invalidateEditor(0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.top > firstTop)
        infos[0].label = "First"
        form.invalidateEditor(0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(firstTop, first.top)
        (first as EditBase).editText.text.append("typed")

        // Because it is attached only now, the listener hears only the group changes below.
        val told = ArrayList<Boolean>()
        form.expanderListener = object : ExpanderListener {
            override fun isExpanderCollapsed(view: View, isCollapsed: Boolean) { told.add(isCollapsed) }
        }
        infos[1].label = "Renamed"
        infos[1].isReadOnly = true
        // The new label text is there before any idle, and the read-only editor's box refuses
        // focus.
        form.invalidateEditor(0, 1)
        form.label("Renamed")
        val second = (form.editors()[1] as EditBase).editText
        assertFalse(second.requestFocus())

        group.isCollapsed = true
        group.title = "People"
        // Re-reading the collapsed group renames its header, hides the editor group and tells the
        // listener once, with true.
        form.invalidateGroup(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("People", (form.expander().children().first { it is TextView } as TextView).text)
        assertEquals(View.GONE, form.group().visibility)
        assertEquals(listOf(true), told)

        group.isCollapsed = false
        infos.add(DataFormEditorInfo("c", "c", 2).apply { label = "Third" })
        // Expanding again with a third info adds its editor and its label, both shown and laid out
        // with a nonzero height.
        form.invalidateGroup(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, form.editors().size)
        assertTrue(form.label("Third").isShown && form.editors()[2].isShown && form.editors()[2].height > 0)
        // The editors already built are kept, with what was typed into them.
        assertSame(first, form.editors()[0])
        assertEquals("typed", first.text.toString())

        // From a custom header back to the default one, which stays single however often it is applied.
        group.customHeader = TextView(activity).apply { text = "Custom" }
        // Setting a custom header and then switching back to null restores the default header.
        // Applying the group again must not add a second one, so the expander keeps 3 children and
        // one title TextView, "People".
        form.invalidateGroup(0)
        group.customHeader = null
        form.invalidateGroup(0)
        form.invalidateGroup(0)
        assertEquals(3, form.expander().childCount)
        assertEquals(listOf("People"), form.expander().children().filter { it is TextView }.map { (it as TextView).text.toString() })
    }

    @Test
    fun aHiddenEditorsRowLosesItsSeparatorUntilItIsShownAgain() {
        val infos = listOf("a", "b", "c").mapIndexed { i, name -> DataFormEditorInfo(name, name, i) }
        val form = show(provider(ExpanderInfo("Group", Color.BLACK, 0, false), infos))
        // There is one separator per row, three here; shown keeps only those that are both shown
        // and laid out with a height.
        val separators = form.group().children().filterIsInstance<SeparatorView>()
        fun shown() = separators.filter { it.isShown && it.height > 0 }
        // The editor's view and its label are hidden or shown together, so its row empties.
        fun setVisibility(editor: Int, visibility: Int) {
            // Changing the view and the info's isLabelVisible, then calling invalidateEditor and
            // idling, lays the rows out again.
            form.editors()[editor].visibility = visibility
            infos[editor].isLabelVisible = visibility == View.VISIBLE
            form.invalidateEditor(0, editor)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The last row's separator is hidden (isLastRowSeparatorVisible is false).
        assertEquals(separators.take(2), shown())
        // Hiding editor 0 empties row 0 and leaves only separators[1]; hiding editor 1 instead
        // leaves only separators[0].
        setVisibility(0, View.GONE)
        assertEquals(separators.drop(1).take(1), shown())
        setVisibility(0, View.VISIBLE)
        setVisibility(1, View.GONE)
        assertEquals(separators.take(1), shown())
        setVisibility(1, View.VISIBLE)
        assertEquals(separators.take(2), shown())
        // Once editor 1 is shown again, row 1's separator lies between editors 1 and 2.
        assertTrue(form.editors()[1].bottom <= separators[1].top && separators[1].bottom <= form.editors()[2].top)
    }

    @Test
    fun headerClickCollapsesAndExpandsTheGroup() {
        val form = show(DXDataFormDataProviderImpl(activity))
        val told = ArrayList<Boolean>()
        form.expanderListener = object : ExpanderListener {
            override fun isExpanderCollapsed(view: View, isCollapsed: Boolean) { told.add(isCollapsed) }
        }
        // The header clicked is the title TextView, and the CheckableImageButton is checked while
        // the group is expanded.
        val header = form.expander().children().first { it is TextView }
        val icon = form.expander().children().first { it is CheckableImageButton } as CheckableImageButton
        val expandedHeight = form.height
        assertTrue(icon.isChecked)

        header.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, form.group().visibility)
        assertFalse(icon.isChecked)
        // After idling, the collapsed group's GONE editors make the form shorter than it was when
        // expanded.
        assertTrue(form.height < expandedHeight)

        // The second click changes the visibility and the icon without idling, and the listener
        // gets true and then false.
        header.performClick()
        assertEquals(View.VISIBLE, form.group().visibility)
        assertTrue(icon.isChecked)
        assertEquals(listOf(true, false), told)
    }

    @Test
    fun editedValueIsValidatedAndPostedAndAnErrorShows() {
        val sample = DXDataFormDataProviderImpl(activity)
        val calls = ArrayList<String>()
        // The sample's form; rejects "bad" and a checked switch.
        val provider = object : DXDataFormDataProvider() {
            override fun validateValue(value: Any?, groupId: Int, editorId: Int) = DataFormValidationError().apply {
                calls.add("validate $value $groupId $editorId")
                hasError = value == "bad" || value == true
                errorText = "wrong $value"
            }
            override fun postValue(value: Any?, groupId: Int, editorId: Int) { calls.add("post $value $groupId $editorId") }
            override fun getGroup(groupId: Int) = TODO()
            override fun getGroups() = sample.getGroups()
            override fun getEditor(groupId: Int, editorId: Int) = TODO()
            override fun getEditors(groupId: Int) = sample.getEditors(groupId)
            override fun getEditorValue(groupId: Int, editorId: Int) = sample.getEditorValue(groupId, editorId)
            override fun getEditorDisplayFormat(groupId: Int, editorId: Int) = sample.getEditorDisplayFormat(groupId, editorId)
            override fun getEditorDisplayText(groupId: Int, editorId: Int) = ""
            override fun getEditorDisplayText(groupId: Int, editorId: Int, value: Any?) = TODO()
            override fun getErrorForEditor(groupId: Int, editorId: Int) = sample.getErrorForEditor(groupId, editorId)
            override fun getPickerDataSource(groupId: Int, editorId: Int) = TODO()
            override fun isLastElementInLine(groupId: Int, editorId: Int) = sample.isLastElementInLine(groupId, editorId)
            override fun isSourceUpdated(groupId: Int, editorId: Int) = TODO()
        }
        val form = show(provider)
        val text = form.editors()[0] as EditBase
        // editors[0] takes its help text from the sample's editor info.
        assertEquals("some helper text to show how we layout elements", text.helpText)

        // What the editor does when the user types.
        text.textChangedListener!!.invoke("ok")
        text.textChangedListener!!.invoke("bad")
        // The ids are group 0 and editor 0. The rejected value also sets hasError and the
        // errorText "wrong bad" on the editor itself.
        assertEquals(listOf("validate ok 0 0", "post ok 0 0", "validate bad 0 0"), calls)
        assertTrue(text.hasError)
        assertEquals("wrong bad", text.errorText)

        // A plain editor shows the error in its own view, in place of the help text.
        (form.editors()[7] as Switch).isChecked = true
        assertEquals(View.VISIBLE, form.label("wrong true").visibility)
        assertEquals(View.GONE, form.label("some helper text to show how we layout elements").visibility)
    }
}
