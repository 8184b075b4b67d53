/*
 * Builds and lays out the editors of one data-form group as a single ViewGroup. The provider's
 * editor list is split into rows, each followed by a separator row, and all rows go into a Column
 * that a BaseLayoutManager measures and positions. Labels, editors, error and helper views and
 * view models are cached per editor uniqueId, so recreate() reuses them: it marks every child as
 * detached, rebuilds the rows, and then removes any detached view that was not reclaimed.
 * invalidateEditor() and applySettings() update visibility and styling on the existing rows and
 * then request a new layout.
 */
package com.dalvotix.editors.dataForm

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.dataForm.protocols.DXDataFormDataProvider
import com.dalvotix.editors.dataForm.protocols.DXDataFormEditorItem
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.dataForm.protocols.DataFormEditorFactory
import com.dalvotix.editors.dataForm.protocols.DataFormEditorInfo
import com.dalvotix.editors.dataForm.protocols.EditorLabelPosition
import com.dalvotix.editors.dataForm.protocols.ExpanderInfo
import com.dalvotix.editors.dataForm.protocols.LayoutAlignment
import com.dalvotix.editors.layout.Column
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.LayoutContainer
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.layout.LayoutElementStub
import com.dalvotix.editors.layout.Row
import java.util.LinkedList
import java.util.Queue

/**
 * Owns every view it shows as a direct child; the Column and BaseLayoutManager only position them,
 * so measuring and layout are handed to the manager.
 */
internal class GroupContent(context: Context,
                            private val factory: DataFormEditorFactory,
                            private val dataProvider: DXDataFormDataProvider,
                            val groupId: Int,
                            private var groupInfo: ExpanderInfo) : ViewGroup(context) {
    /**
     * The first five tokens are keys into each editor's cache map; the two row ids tell editor
     * rows apart from separator rows when walking the column's children.
     */
    companion object {
        const val editorToken = "_editor_view_"
        const val editorModelToken = "_editor_model_"
        const val labelToken = "_label_"
        const val errorToken = "_error_"
        const val helperToken = "_helper_"
        const val editorsRowId = "_editors_row_"
        const val separatorRowId = "_separator_row_"
    }


    /**
     * The editors returned by the provider for the last build; create() replaces it, and an empty
     * list is used when the provider returns null.
     */
    private var editorInfos: List<DataFormEditorInfo> = ArrayList()
    private var column: Column? = null
    private var layoutManager: BaseLayoutManager? = null
    /**
     * One model per editor, added in provider order, so the index of a model equals its
     * editorIndex within the group.
     */
    private val editorViewModels = ArrayList<DataFormEditorViewModel>()
    /**
     * Cache keyed by editor uniqueId; each inner map holds that editor's label, editor, error,
     * helper and model under the companion tokens.
     */
    private val editorLayoutByUniqueId = HashMap<String, HashMap<String, Any>>()
    /**
     * Children left over from the previous build; filled by recreate(), reclaimed by
     * addOrAttachView(), and any left over are removed in cleanupUnusedCachedItems().
     */
    private val detachedViews = HashSet<View>()


    init {
        // Must run before layoutParams is set, because the setLayoutParams override reads column
        // to choose its width mode; applySettings also dereferences column.
        initViews()
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        applySettings(groupInfo)
    }

    private fun initViews() {
        val (column, layoutManager) = create()
        this.column = column
        this.layoutManager = layoutManager
        setLastSeparatorVisibility()
    }

    /**
     * Every current child, separators and background views included, is put into detachedViews
     * first; cached views are reclaimed during the rebuild and the rest are removed at its end.
     */
    fun recreate() {
        detachedViews.clear()
        for (i in (0 until childCount)) {
            val child = getChildAt(i)
            detachedViews.add(child)
        }
        editorViewModels.clear()
        initViews()
        // The layout manager is new, but marking it dirty together with requestLayout forces a
        // fresh measure pass over the rebuilt rows.
        layoutManager?.markDirty()
        requestLayout()
    }

    /**
     * Only separator rows whose element wraps a SeparatorView are restyled; the thickness goes
     * both to the row's fixed height and to the view itself.
     */
    fun applySettings(settings: ExpanderInfo) {
        this.groupInfo = settings

        for (row in column!!.children) {
            if (row.id == separatorRowId) {
                if (row is LayoutElement && row.view is SeparatorView) {
                    row.heightSettings = DXSize.Fixed(settings.separatorThickness)
                    row.view.color = settings.separatorColor
                    row.view.separatorThickness = settings.separatorThickness
                }
            }
        }

        setLastSeparatorVisibility()

        super.setBackgroundColor(settings.contentBackgroundColor)
    }

    /**
     * editorId is the editor's index in editorViewModels; an index past the end is ignored without
     * error.
     */
    fun invalidateEditor(editorId: Int) {
        if (editorViewModels.size <= editorId)
            return
        val viewModel = editorViewModels[editorId]
        viewModel.invalidateSettings()

        var hasVisibleEditorsInRow = false;
        // Each separator follows the editor row just above it: hidden while that row has no
        // visible element, shown again once it has one.
        for (row in column!!.children) {
            if (row.id == editorsRowId) {
                hasVisibleEditorsInRow = false
                for (rowElement in (row as Row).children) {
                    hasVisibleEditorsInRow = hasVisibleEditorsInRow || rowElement.isVisible
                }
            }
            if (row.id == separatorRowId) {
                row.isVisible = hasVisibleEditorsInRow
                (row as LayoutElement).view.visibility = if (hasVisibleEditorsInRow) View.VISIBLE else View.GONE
            }
        }
        // Runs after the loop, so the last visible separator follows isLastRowSeparatorVisible
        // even where the loop has just shown it.
        setLastSeparatorVisibility()
        layoutManager?.markDirty()
        requestLayout()


    }

    /**
     * Walks rows from the bottom, remembering the nearest separator below, and applies the group's
     * last-separator flag to the separator under the lowest editor row that has a visible element.
     * Example: for rows R0,S0,R1,S1 with R1 fully hidden, S1 and then S0 are remembered, R1 is
     * skipped, and at R0 the flag goes to S0. With no visible editor row, nothing changes.
     */
    private fun setLastSeparatorVisibility() {
        val children = column!!.children
        var lastSeparator: ILayoutElement? = null
        for (i in children.size - 1 downTo 0) {
            val row: ILayoutElement = children[i]
            var hasVisibleEditorsInRow = false
            if (row.id == editorsRowId) {
                for (rowElement in (row as Row).children) {
                    hasVisibleEditorsInRow = hasVisibleEditorsInRow || rowElement.isVisible
                }
                if (!hasVisibleEditorsInRow)
                    continue
                //last visible separator row
                if (lastSeparator != null) {
                    lastSeparator.isVisible = groupInfo.isLastRowSeparatorVisible
                    return
                }
            }
            if (row.id == separatorRowId) {
                lastSeparator = row
            }
        }
    }


    /**
     * Returns the live list itself, not a copy.
     */
    fun getEditorModels(): MutableCollection<DataFormEditorViewModel> {
        return editorViewModels
    }

    /**
     * Indexed by editor position in the group, as for invalidateEditor.
     */
    fun getEditorModel(editorId: Int): DataFormEditorViewModel? {
        return editorViewModels[editorId]
    }

    /**
     * A row is closed when the provider marks an editor as last in its line or when it is the last
     * editor. Example: three editors with isLastElementInLine true only for index 1 give rows
     * [0,1] and [2], each followed by its separator.
     */
    private fun create(): Pair<Column, BaseLayoutManager> {
        val rows = ArrayList<ILayoutElement>()
        this.editorInfos = dataProvider.getEditors(groupId) ?: ArrayList()

        val editorLastInCurrentRow = { editorIndex: Int -> dataProvider.isLastElementInLine(groupId, editorIndex) }
        val editorLastInGroup = { editorIndex: Int -> editorIndex == editorInfos.size - 1 }

        val currentRowElementPositions = ArrayList<EditorPositionInfo>()
        // Holds editors spanning several rows until their placeholder nodes have been placed in
        // the following rows.
        val multiRowQueue: Queue<MultiRowContainer> = LinkedList();

        var rowIndex = 0
        var editorIndex = 0
        for (editor in editorInfos) {

            currentRowElementPositions.add(EditorPositionInfo(editor, groupId, editorIndex))

            if (editorLastInCurrentRow(editorIndex) || editorLastInGroup(editorIndex)) {
                val rowBodyModel = createRow(currentRowElementPositions, rowIndex++, multiRowQueue)
                val separator = createSeparator(rowBodyModel.isVisible, rowBodyModel)
                rows.add(rowBodyModel)
                rows.add(separator)

                currentRowElementPositions.clear()
            }
            editorIndex++
        }
        val uniqueIds = editorInfos.map { it.uniqueId }
        // Runs after all rows are built, so only cache entries and detached views that this build
        // did not reuse are dropped.
        cleanupUnusedCachedItems(HashSet(uniqueIds))

        // The Column's children alternate between editor row and separator row, which is the order
        // the visibility walks rely on.
        val column = DataFormColumn("group_content", rows)
        val layoutManager = BaseLayoutManager(column)
        return Pair(column, layoutManager)
    }

    private fun createSeparator(isVisible: Boolean, rowBody: Row): LayoutElement {
        val context = getContext()
        // Multi-row root and node items in the row are handed to the SeparatorView together with
        // the thickness and color.
        val list = rowBody.children
                .filter { it is DataFormMultiRowEditorItemRoot || it is DataFormMultiRowEditorItemNode }
                .map { it as DataFormEditorItem }

        val separatorThickness = groupInfo.separatorThickness
        val separatorColor = groupInfo.separatorColor
        val separator = SeparatorView(context, list, separatorThickness, separatorColor)
        addView(separator, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        separator.visibility = if (isVisible) View.VISIBLE else View.GONE
        // The height is fixed to the separator thickness; applySettings later updates that height
        // together with the view.
        return LayoutElement(separatorRowId, separator, Gravity.END, heightSettings = DXSize.Fixed(groupInfo.separatorThickness))
    }

    private fun cleanupUnusedCachedItems(actualUniqueIds: HashSet<String>) {
        val keysForRemove = ArrayList<String>()
        for (key in editorLayoutByUniqueId.keys) {
            if (!actualUniqueIds.contains(key)) {
                keysForRemove.add(key)
            }
        }
        for (k in keysForRemove)
            editorLayoutByUniqueId.remove(k)

        for (view in detachedViews)
            removeView(view)
        detachedViews.clear()
    }

    /**
     * An icon takes precedence over text; with neither, an empty TextView still fills the label
     * slot so the layout keeps its shape.
     */
    private fun createLabel(info: DataFormEditorInfo): ElementContainer<LayoutElement, LabelContainer> {
        val context = getContext()
        val view: View
        if (info.labelIcon != null) {
            val editorLabel = ImageView(context)
            editorLabel.setImageDrawable(info.labelIcon)
            editorLabel.setColorFilter(info.labelFontColor)
            editorLabel.scaleType = ImageView.ScaleType.FIT_END
            editorLabel.adjustViewBounds = true
            view = editorLabel
        } else if (info.labelText.length > 0) {
            val editorLabel = TextView(context)
            editorLabel.setPadding(0, 0, 0, 0)
            editorLabel.setText(info.labelText)
            editorLabel.setTextColor(info.labelFontColor)
            view = editorLabel
        } else {
            view = TextView(context)
        }
        val label = LayoutElement("", view, widthSettings = DXSize(0f, 0, info.labelWidth.maxSize, false, true))
        val container = LabelContainer("label_container", label, 1)

        val gravity = when (info.labelHorizontalAlignment) {
            LayoutAlignment.START -> Gravity.START
            LayoutAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
            LayoutAlignment.END -> Gravity.END
            LayoutAlignment.FILL -> Gravity.FILL_HORIZONTAL
        }
        label.gravity = gravity

        // A top label spans the editor column and keeps the min and max width; a side label's
        // container takes labelWidth and centers vertically beside the editor.
        if (info.labelPosition == EditorLabelPosition.TOP) {
            container.widthSettings = DXSize.Star()
            label.widthSettings = DXSize(0f, info.labelWidth.minSize, info.labelWidth.maxSize, false, true)
        } else {
            container.widthSettings = info.labelWidth
            label.gravity = label.gravity or Gravity.CENTER_VERTICAL
        }
        return ElementContainer(label, container)
    }

    /**
     * The factory builds the editor from info.type, and the type-specific settings are applied
     * before its container view is read.
     */
    private fun createEditor(info: DataFormEditorInfo): ElementContainer<LayoutElement, DXDataFormEditorItem> {
        val context = getContext()
        val editorView = factory.create(context, info.type)
        editorView.configure(info.typeSpecificEditorSettings)
        val containerView = editorView.containerView
        val editor: LayoutElement
        if (containerView != null) {
            // A star-width editor needs MATCH_PARENT, so the container fills the width the layout
            // gives it.
            if (info.editorWidth.isStar) {
                if (containerView.layoutParams == null)
                    containerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                else
                    containerView.layoutParams.width = LayoutParams.MATCH_PARENT
            }
            val horizontalGravity: Int = when (info.editorHorizontalAlignment) {
                LayoutAlignment.START -> Gravity.START
                LayoutAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
                LayoutAlignment.END -> Gravity.END
                LayoutAlignment.FILL -> Gravity.FILL_HORIZONTAL
            }
            val editorGravity = horizontalGravity or Gravity.CENTER_VERTICAL
            // A ViewGroup container is wrapped in DataFormEditor with the inner editor view and
            // the combined gravity; other views become a plain element without that gravity.
            editor = if (containerView is ViewGroup) {
                DataFormEditor("", containerView, editorView.view!!, editorGravity, widthSettings = info.editorWidth)
            } else {
                LayoutElement("", containerView, widthSettings = info.editorWidth)
            }
        } else {
            // With no container view, a hidden TextView with the id "skip_layout" takes the
            // editor's place, so the column still has an editor element.
            val fakeView = TextView(context)
            fakeView.visibility = View.GONE
            editor = LayoutElement("skip_layout", fakeView, widthSettings = info.editorWidth)
        }
        return ElementContainer(editor, editorView)
    }

    /**
     * Finds an EditBase either as the view itself or as the first child of a ViewGroup container.
     */
    private fun tryGetDXEdit(editView: View?): EditBase? {
        if (editView is ViewGroup && editView.getChildAt(0) is EditBase) {
            return editView.getChildAt(0) as EditBase
        }
        if (editView is EditBase) {
            return editView
        }
        return null
    }


    /**
     * Editors backed by an EditBase get no separate error text view; null is returned for them.
     */
    private fun createErrorItem(editor: View?): LayoutElement? {
        val dxEdit = tryGetDXEdit(editor)
        if (dxEdit != null) {
            return null
        }
        val context = getContext()
        val errorTextView = TextView(context)
        errorTextView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        errorTextView.visibility = GONE
        return LayoutElement("error text", errorTextView, widthSettings = DXSize.Star())
    }


    /**
     * Same rule as createErrorItem: an EditBase editor gets no separate helper text.
     */
    private fun createHelpItem(editor: View?): LayoutElement? {

        val dxEdit = tryGetDXEdit(editor)
        if (dxEdit != null) {
            return null
        }

        val context = getContext()
        val helpTextView = TextView(context)
        helpTextView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        helpTextView.visibility = GONE
        return LayoutElement("bottom text", helpTextView, widthSettings = DXSize.Star())
    }

    /**
     * Top labels sit above the editor, separated by labelIndent; side labels are added to the row
     * by createEditorItemModel instead. The helper and error row is added only when both exist.
     */
    private fun createEditorColumn(info: DataFormEditorInfo, label: LabelContainer?, editor: LayoutElement, helpItem: ILayoutElement?, errorItem: ILayoutElement?): DataFormEditorColumn {
        val editorList = ArrayList<ILayoutElement>()
        if (label != null && info.labelPosition == EditorLabelPosition.TOP) {
            label.padding.bottom = info.labelIndent
            editorList.add(label)
        }
        editorList.add(editor)
        if (helpItem != null && errorItem != null) {
            editorList.add(Row("bottom_row", mutableListOf(helpItem, errorItem)))
        }
        return DataFormEditorColumn("", editor, label, editorList)
    }

    /**
     * Placeholders of earlier multi-row editors are inserted in front of each editor according to
     * rowItemIndex, and any placeholders still pending are flushed after the last editor.
     */
    private fun createRow(editorPositions: List<EditorPositionInfo>, rowIndex: Int, multiRowQueue: Queue<MultiRowContainer>): DataFormRow {
        val editors = ArrayList<LayoutContainer>()
        val rowElements = ArrayList<ILayoutElement>()
        var previousItemRowIndex = -1
        for (editorPosition in editorPositions) {
            val editorInfo = editorPosition.info
            val layoutCache = getLayoutCache(editorInfo.uniqueId)
            val labelLayout = getOrCreateLabel(editorInfo, layoutCache)
            val editorLayout = getOrCreateEditor(editorInfo, layoutCache)
            val errorLayout = getOrCreateError(editorLayout.element.view, layoutCache)
            val helpLayout = getOrCreateHelper(editorLayout.element.view, layoutCache)
            val column = createEditorColumn(editorInfo, labelLayout.container, editorLayout.element, helpLayout.first, errorLayout.first)
            var editorItemModel: DataFormEditorItem = createEditorItemModel(editorInfo, column, labelLayout, rowElements);

            // The root keeps the full span; it is queued with its position, the rows still to
            // cover (rowSpan minus one) and the current row index.
            if (editorInfo.rowSpan > 1) {
                editorItemModel = DataFormMultiRowEditorItemRoot(editorItemModel, editorInfo.rowSpan)
                val queueContainer = MultiRowContainer(editorInfo.rowItemIndex, editorInfo.rowSpan - 1, rowIndex, editorItemModel)
                multiRowQueue.add(queueContainer)
            }
            // Runs before the column is added, so placeholders whose position lies between the
            // previous and current rowItemIndex come before this editor.
            processMultiRowQueueIfNeeded(multiRowQueue, editors, rowElements, rowIndex, previousItemRowIndex, editorInfo.rowItemIndex)

            rowElements.add(column)
            editors.add(editorItemModel)

            val editorModel = getOrCreateEditorModel(editorInfo, editorItemModel, labelLayout.element, editorLayout, helpLayout.second, errorLayout.second, layoutCache, editorPosition.groupId, editorPosition.editorIndex)
            editorViewModels.add(editorModel)
            previousItemRowIndex = editorInfo.rowItemIndex
        }

        // Int.MAX_VALUE as the current index lets any pending placeholder positioned after the
        // last editor be placed at the row's end.
        processMultiRowQueueIfNeeded(multiRowQueue, editors, rowElements, rowIndex, previousItemRowIndex, Int.MAX_VALUE)

        return DataFormRow(editorsRowId, editors, DataFormRowWidthCalculator(rowElements), groupInfo.editorSpacing)
    }

    /**
     * Takes entries from the queue head while the head belongs to an earlier row and sits between
     * the two positions, and stops at the first that does not. Example: an editor at position 0
     * with rowSpan 3 in row 0 is queued with 2 rows left. In row 1 it gets a node with
     * breakSeparator true and is queued again with 1 left. In row 2 it gets a node with
     * breakSeparator false and leaves the queue.
     */
    private fun processMultiRowQueueIfNeeded(multiRowQueue: Queue<MultiRowContainer>, currentRowViewModel: ArrayList<LayoutContainer>, currentRowMeasureModel: ArrayList<ILayoutElement>, rowIndex: Int, previousIndexInRow: Int, currentIndexInRow: Int) {
        while (multiRowQueue.size > 0) {
            val currentElement = multiRowQueue.peek()
            var breakCycle = true;
            if (currentElement.lastRowIndex < rowIndex && currentElement.positionInRow <= currentIndexInRow && currentElement.positionInRow >= previousIndexInRow) {
                val nodeElement = DataFormMultiRowEditorItemNode(currentElement.item)
                nodeElement.breakSeparator = currentElement.rowSpan > 1
                currentRowViewModel.add(nodeElement)
                currentRowMeasureModel.add(nodeElement)
                multiRowQueue.remove()

                if (currentElement.rowSpan > 1) {
                    currentElement.rowSpan = currentElement.rowSpan - 1;
                    // Recording the current row prevents the entry that was just re-queued from
                    // being placed a second time in the same row.
                    currentElement.lastRowIndex = rowIndex;
                    multiRowQueue.add(currentElement)
                }
                breakCycle = false;
            }
            if (breakCycle) {
                break;
            }
        }
    }

    private fun createEditorItemModel(editorInfo: DataFormEditorInfo,
                                      column: DataFormEditorColumn,
                                      labelLayout: ElementContainer<LayoutElement, LabelContainer>,
                                      rowElements: ArrayList<ILayoutElement>): DataFormEditorItem {
        val editorItem : DataFormEditorItem;
        // A top label already lives inside the column, so the item gets an empty zero-size stub in
        // its label slot and no label indent.
        if (editorInfo.labelPosition == EditorLabelPosition.TOP) {
            editorItem = DataFormEditorItem(column,
                    LayoutElementStub(0, 0, "stub", 0, 0, false, 0, 0, 0, 0, 0f, 0, 0, DXSize()),
                    0, editorInfo.labelPosition, padding = editorInfo.padding);
        } else {
            editorItem = DataFormEditorItem(column, labelLayout.container, editorInfo.labelIndent, editorInfo.labelPosition, padding = editorInfo.padding);
            // A side label is measured as its own row element, placed before the editor column
            // that createRow adds next.
            rowElements.add(labelLayout.container)
        }
        editorItem.backgroundView = makeEditorItemBackgroundView(editorInfo)
        if (editorItem.backgroundView != null) {
            // Index 0 puts the background behind every other child in drawing order; a new one is
            // made on each build, and the old one is removed as a leftover detached view.
            addView(editorItem.backgroundView, 0)
        }
        return editorItem
    }

    /**
     * Creates and stores an empty map on the first request for a uniqueId, so later builds find
     * the same entries.
     */
    private fun getLayoutCache(uniqueId: String): HashMap<String, Any> {
        if (editorLayoutByUniqueId.containsKey(uniqueId))
            return editorLayoutByUniqueId[uniqueId]!!
        val layoutCache = HashMap<String, Any>()
        editorLayoutByUniqueId[uniqueId] = layoutCache
        return layoutCache;
    }

    private fun makeEditorItemBackgroundView(info: DataFormEditorInfo): View {
        val result = View(getContext())
        result.setBackgroundColor(info.backgroundColor)
        return result
    }

    private fun addOrAttachView(view: View) {
        if (!detachedViews.contains(view)) {
            addView(view)
        } else {
            //attach as parent will have been removed.
            //in this case child wouldn't have been removed with parent removal.
            if (view.parent == null) {
                addView(view)
            }
            detachedViews.remove(view)
        }
    }


    /**
     * Returns nulls for EditBase editors; otherwise the cached or newly created error element and
     * its TextView, attached to this group.
     */
    private fun getOrCreateError(editor: View?, storedValues: HashMap<String, Any>): Pair<LayoutElement?, TextView?> {
        val dxEdit = tryGetDXEdit(editor)
        if (dxEdit != null)
            return Pair(null, null)

        var element: LayoutElement?
        if (storedValues.containsKey(errorToken)) {
            element = storedValues[errorToken] as LayoutElement
        } else {
            element = createErrorItem(editor)
            if (element != null) {
                storedValues[errorToken] = element
            }
        }
        val view = element?.view as TextView?
        if (view != null)
            addOrAttachView(view)
        return Pair(element, view)
    }

    /**
     * Mirrors getOrCreateError for the helper text, using helperToken.
     */
    private fun getOrCreateHelper(editor: View?, storedValues: HashMap<String, Any>): Pair<LayoutElement?, TextView?> {
        val dxEdit = tryGetDXEdit(editor)
        if (dxEdit != null)
            return Pair(null, null)

        var element: LayoutElement?
        if (storedValues.containsKey(helperToken)) {
            element = storedValues[helperToken] as LayoutElement
        } else {
            element = createHelpItem(editor)
            if (element != null)
                storedValues[helperToken] = element
        }

        val view = element?.view as TextView?
        if (view != null)
            addOrAttachView(view)
        return Pair(element, view)
    }

    /**
     * The editor element and its factory item are created once per uniqueId; on later builds only
     * their view is attached again.
     */
    private fun getOrCreateEditor(editorInfo: DataFormEditorInfo, storedValues: HashMap<String, Any>): ElementContainer<LayoutElement, DXDataFormEditorItem> {
        var editorView: ElementContainer<LayoutElement, DXDataFormEditorItem>
        if (storedValues.containsKey(editorToken)) {
            editorView = storedValues[editorToken] as ElementContainer<LayoutElement, DXDataFormEditorItem>
        } else {
            editorView = createEditor(editorInfo)
            storedValues[editorToken] = editorView
        }
        addOrAttachView(editorView.element.view)
        return editorView
    }

    /**
     * Text, icon and width come from the first creation, while visibility and container gravity
     * are set again from the current info on every build.
     */
    private fun getOrCreateLabel(editorInfo: DataFormEditorInfo, storedValues: HashMap<String, Any>): ElementContainer<LayoutElement, LabelContainer> {
        var label: ElementContainer<LayoutElement, LabelContainer>
        if (storedValues.containsKey(labelToken)) {
            label = storedValues[labelToken] as ElementContainer<LayoutElement, LabelContainer>
        } else {
            label = createLabel(editorInfo)
            storedValues[labelToken] = label
        }
        label.element.view.visibility = if (editorInfo.isLabelVisible) View.VISIBLE else View.GONE;
        label.container.gravity = if (editorInfo.labelPosition == EditorLabelPosition.RIGHT) Gravity.END or Gravity.CENTER_VERTICAL else Gravity.START or Gravity.CENTER_VERTICAL

        addOrAttachView(label.element.view)
        return label
    }

    /**
     * A cached model is rebound to the current views and to its current group and editor index,
     * since a rebuild can change an editor's position.
     */
    private fun getOrCreateEditorModel(editorInfo: DataFormEditorInfo, editorItem: LayoutContainer, label: LayoutElement, createdEditor: ElementContainer<LayoutElement, DXDataFormEditorItem>, helperView: TextView?, errorView: TextView?, storedValues: HashMap<String, Any>, groupId: Int, editorIndex: Int): DataFormEditorViewModel {
        if (storedValues.containsKey(editorModelToken)) {
            val editorModel = storedValues[editorModelToken] as DataFormEditorViewModel
            editorModel.setEditorView(createdEditor.element.view)
            editorModel.dataSource.groupId = groupId
            editorModel.dataSource.editorId = editorIndex
            editorModel.setLabelView(label.view)
            editorModel.setErrorView(errorView)
            editorModel.setHelperView(helperView)

            return editorModel
        }

        val result = DataFormEditorViewModel(createdEditor.element, createdEditor.element.view, label.view,
                helperView,
                errorView,
                DataFormEditorViewProviderImpl(dataProvider, editorInfo.fieldName, groupId, editorIndex),
                createdEditor.container, editorItem, editorInfo)

        storedValues[editorModelToken] = result
        return result
    }


    /**
     * WRAP_CONTENT makes the column size to its content (Auto); any other width, or null params,
     * makes it fill the available space (Star).
     */
    override fun setLayoutParams(params: LayoutParams?) {
        column?.let {
            if (params != null && params.width == LayoutParams.WRAP_CONTENT)
                it.widthSettings = DXSize.Auto()
            else
                it.widthSettings = DXSize.Star()
        }
        super.setLayoutParams(params)
    }

    /**
     * The manager measures the column against the specs, params and minimum size, and its
     * resulting width and height become this view's measured size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        with(layoutManager!!) {
            measure(widthMeasureSpec, heightMeasureSpec, layoutParams, minimumWidth, minimumHeight)
        }
        with(layoutManager!!) {
            setMeasuredDimension(width, height)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // A MATCH_PARENT group lays out across its full bounds; otherwise it uses only its
        // measured width from the left edge.
        val right = if (layoutParams.width == LayoutParams.MATCH_PARENT) r else (l + measuredWidth)
        layoutManager!!.layout(l, t, right, t + measuredHeight)
    }


}
