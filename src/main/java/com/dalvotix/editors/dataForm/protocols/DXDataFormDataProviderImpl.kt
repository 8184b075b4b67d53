/*
 * Supplies a fixed, in-memory form to the data form: one expander group and ten editor
 * descriptions stored under key 0 of views. The init block then sets padding and label indent on
 * every editor. Lookups index groups and views directly by the numeric ids. Value, text and
 * validation methods return constant results, and posted values are discarded, so nothing entered
 * into an editor is kept.
 */
package com.dalvotix.editors.dataForm.protocols

import android.content.Context
import androidx.core.content.ContextCompat
import com.dalvotix.editors.R
import com.dalvotix.editors.model.Thickness

class DXDataFormDataProviderImpl(val context: Context) : DXDataFormDataProvider() {
    /**
     * The hex color literals exceed Int.MAX_VALUE, so Kotlin types them as Long, and toInt() is
     * needed to pass them as Int.
     */
    private val defaultGroup = ExpanderInfo(
        "Contacts",
        0xff000000.toInt(),
        1,
        false,

        backgroundColor = 0xff00ff00.toInt(),
        minimizedForegroundColor = 0xffffff00.toInt(),

        title = "Contacts",

        separatorThickness = 20,
        separatorPadding = Thickness(20),
        groupInset = Thickness(40)
    )
    /**
     * Holds only defaultGroup and is never added to, so getGroups().size is 1 and getGroup accepts
     * only groupId 0.
     */
    private val groups: MutableList<ExpanderInfo> = mutableListOf(defaultGroup)

    /**
     * Only key 0 exists, so views[groupId]!! throws NullPointerException for any other id. The
     * groupIndex on each entry does not choose the map key.
     */
    val views: HashMap<Int, MutableList<DataFormEditorInfo>> = hashMapOf( 0 to mutableListOf(
        DataFormEditorInfo(
            editorId = "1",
            key = "1",
            groupIndex = 1,
            isRequired = false
        ).apply {
            helpText = "some helper text to show how we layout elements"
            editorHeight = DXSize.Auto()
            editorWidth = DXSize.Star()
            label = "star"
        },
        DataFormEditorInfo(
            editorId = "2",
            key = "2",
            groupIndex = 2,
            maxLength = 30,
            padding = Thickness(20)
        ).apply {
            helpText = "some helper text to show how we layout elements"
            editorType = EditorType.Password
            endIcon = ContextCompat.getDrawable(context, R.drawable.ic_visibility_off)
            editorHeight = DXSize.Auto()
            editorWidth = DXSize.Star()
        },
        DataFormEditorInfo(
            editorId = "3",
            key = "3",
            groupIndex = 3
        ).apply {
            helpText = "help"
            editorHeight = DXSize.Star()
            editorWidth = DXSize.Star()
            editorType = EditorType.Date
            labelPosition = EditorLabelPosition.TOP
            label = "DateEdit top"
        },
        DataFormEditorInfo(
            editorId = "4",
            key = "4",
            groupIndex = 3
        ).also {
            it.helpText = "some helper text to show how we layout elements"
            it.editorHeight = DXSize.Star()
            it.editorWidth = DXSize.Star()
            it.editorType = EditorType.Time
            it.labelPosition = EditorLabelPosition.RIGHT
            it.label = "TimeEdit right"
        },

        DataFormEditorInfo(
            editorId = "5",
            key = "5",
            groupIndex = 4,
            isReadOnly = false
        ).also {
            it.editorWidth = DXSize.Star(0.3f)
            it.helpText = "help"
        },
        DataFormEditorInfo(
            editorId = "6",
            key = "6",
            groupIndex = 4,
            isReadOnly = false
        ).also {
            it.editorWidth = DXSize.Star(0.7f)
            it.helpText = "some helper text to show how we layout elements"
        },

        // editors in next row!
        DataFormEditorInfo(
            editorId = "7",
            key = "7",
            groupIndex = 5
        ).apply {
            helpText = "some helper text to show how we layout elements"
            editorType = EditorType.MultilineText
            editorHeight = DXSize.Auto()
            editorWidth = DXSize.Star(0.0001f)
            cols = 2
            label = "auto"
        },

        DataFormEditorInfo(
            editorId = "8",
            key = "8",
            groupIndex = 6
        ).also {
            it.helpText = "some helper text to show how we layout elements"
            it.editorHeight = DXSize.Fixed(200)
            it.editorWidth = DXSize.Star(0.0001f)
            it.editorType = EditorType.Switch
            it.label = "long label with fixed size 200"
        },

        DataFormEditorInfo(
            editorId = "9",
            key = "9",
            groupIndex = 6
        ).apply {
            helpText = "some helper text to show how we layout elements"
            labelPosition = EditorLabelPosition.RIGHT
            editorHeight = DXSize.Auto()
            editorWidth = DXSize.Star(0.0001f)
            label = "auto right"
        },
        DataFormEditorInfo(
            editorId = "10",
            key = "10",
            groupIndex = 7
        ).also {
            it.helpText = "some helper text to show how we layout elements"
            it.label = "fixed 200"
            it.editorHeight = DXSize.Fixed(200)
            it.editorWidth = DXSize.Fixed(400)
        }
    )
    )

    /**
     * Runs after views is initialized because it follows it in declaration order; it replaces any
     * padding passed to a constructor with 20 and sets labelIndent to 40.
     */
    init {
        views.forEach { it.value.forEach {
            it.padding.set(20)
            it.labelIndent = 40
        } }
    }

    override fun getGroup(groupId: Int): ExpanderInfo {
        return groups[groupId]
    }

    override fun getGroups(): List<ExpanderInfo> {
        return groups
    }

    /**
     * Ignores groupId and reads group 0. The last-index check comes first so editorId + 1 is never
     * read out of range, and a rowIndex of -1 always ends a line. Example: if indices 4 and 5
     * share a rowIndex, index 4 gives false and index 5 gives true.
     */
    override fun isLastElementInLine(groupId: Int, editorId: Int): Boolean {
        val size = views[0]!!.size

        return when {
            editorId == size - 1 -> true
            views[0]!![editorId].rowIndex == -1 -> true
            views[0]!![editorId + 1]
                    .rowIndex == views[0]!![editorId].rowIndex -> false
            else -> true
        }
    }

    /**
     * editorId is a position in the unsorted list, not the string editorId field.
     */
    override fun getEditor(groupId: Int, editorId: Int): DataFormEditorInfo {
        return views[groupId]!![editorId]
    }

    override fun getEditors(groupId: Int): List<DataFormEditorInfo>? {
        return when {
            // With more than one group, group 1 gets an empty list and group 2 gets only index 4
            // of group 0. Otherwise editors are sorted stably by rowIndex, while getEditor and
            // isLastElementInLine index the unsorted list.
            getGroups().size > 1 && groupId == 1 -> mutableListOf()
            // swap editor to group 2
            getGroups().size > 1 && groupId == 2 -> views[0]!!.filterIndexed { index, _ -> index==4 }
            else -> views[groupId]!!.sortedBy { it.rowIndex }
        }

    }

    override fun getEditorValue(groupId: Int, editorId: Int): Any = ""

    /**
     * Returns an empty string rather than null.
     */
    override fun getEditorDisplayFormat(groupId: Int, editorId: Int): String? = ""

    override fun getEditorDisplayText(groupId: Int, editorId: Int): String = ""

    /**
     * Falls back to an empty string when value is null.
     */
    override fun getEditorDisplayText(groupId: Int, editorId: Int, value: Any?): String = value?.toString() ?: ""

    /**
     * Builds a new error object with hasError false, whatever the value.
     */
    override fun validateValue(value: Any?, groupId: Int, editorId: Int): DataFormValidationError = DataFormValidationError().apply { hasError = false }

    /**
     * Nothing is stored, so getEditorValue still returns an empty string afterwards.
     */
    override fun postValue(value: Any?, groupId: Int, editorId: Int) {
    }

    override fun getErrorForEditor(groupId: Int, editorId: Int): DataFormValidationError = DataFormValidationError().apply {hasError = false}

    override fun getPickerDataSource(groupId: Int, editorId: Int): List<Any> {
        TODO("not implemented")
    }

    override fun isSourceUpdated(groupId: Int, editorId: Int): Boolean {
        return false
    }
}
