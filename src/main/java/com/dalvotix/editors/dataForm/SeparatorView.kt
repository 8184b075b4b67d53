package com.dalvotix.editors.dataForm

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.dalvotix.editors.convertToPx

/**
 *  View that is drawn under each row in MultiRowEditors and shows a line
 *  and breaks it, if element in row has breakSeparator = true
 */
@SuppressLint("ViewConstructor")
class SeparatorView(context: Context) : View(context) {

    var multiLineElements: List<DataFormEditorItem> = ArrayList()
        private set

    constructor(
        context: Context,
        multiLineElements: List<DataFormEditorItem>,
        separatorThickness: Int,
        color: Int
    ) : this(context) {
        this.multiLineElements = multiLineElements

        this.separatorThickness = separatorThickness
        this.color = color
    }

    var separatorThickness: Int = 0
        set(value) {
            field = value
            applyPaintSettings()
        }

    var color: Int = 0
        set(value) {
            field = value
            applyPaintSettings()
        }

    private fun applyPaintSettings() {
        paint.isAntiAlias = true
        paint.color = color
        paint.strokeWidth = separatorThickness.toFloat()
        paint.style = Paint.Style.STROKE
    }

    /**
     * The setters above call applyPaintSettings, which uses this paint. The secondary constructor
     * body runs after this initializer, so paint already exists when those setters fire.
     */
    private val paint = Paint()

    /**
     * Lines span the full view width, and each end is passed through convertToPx before drawing.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.run {
            val lines = getLines(0f, this.width.toFloat())
            for ((startX, stopX) in lines) {
                val startXInPx = startX.convertToPx(context)
                val stopXInPx = stopX.convertToPx(context)

                // Half the stroke width, so a stroke centered on this y starts at the view's top
                // edge and isn't half clipped; thickness 4 gives y = px(4) / 2.
                val constantYInPx =
                    (separatorThickness.toFloat().convertToPx(context) / 2) //make real separator for stroke width

                drawLine(
                    startXInPx,
                    constantYInPx,
                    stopXInPx,
                    constantYInPx,
                    paint
                )
            }
        }
    }

    // Cases to consider:
    // - Several editors (or labels) in a row, one with breakSeparator = true

    private fun getLines(startX: Float, endX: Float): ArrayList<Pair<Float, Float>> {

        val breakingElements = multiLineElements.filter {
            // separator can break in two cases:
            // - if element is the root of a multi-row editor
            // - if element in current line has breakSeparator = true
            if (it !is DataFormMultiRowEditorItemRoot) {
                it is DataFormMultiRowEditorItemNode && it.breakSeparator
            } else {
                true
            }
        }

        val breakSpans = breakingElements.map {
            // A node breaks the line across its root's whole span, so every row of a multi-row
            // editor leaves the same gap.
            when(it) {
                is DataFormMultiRowEditorItemRoot -> Pair(it.layoutOffset, it.layoutOffset + it.measuredWidth)
                is DataFormMultiRowEditorItemNode -> Pair(it.root.layoutOffset, it.root.layoutOffset + it.root.measuredWidth)
                else -> Pair(0, 0)
            }
        }


        val lines = ArrayList<Pair<Float, Float>>()

        if (breakSpans.any()) {
            // Lines fill the gaps between spans sorted by start. Spans (10,30) and (50,70) over
            // 0..100 give (0,10), (30,50) and (70,100).
            val sortedByFirst = breakSpans.sortedBy { it.first }
            lines.add(Pair(startX, sortedByFirst.first().first.toFloat()))
            for (i in 0 until sortedByFirst.dropLast(1).size) {
                val stopX = sortedByFirst[i].second.toFloat()
                val stopXnext = sortedByFirst[i + 1].first.toFloat()
                lines.add(Pair(stopX, stopXnext))
            }
            lines.add(Pair((sortedByFirst.last().second.toFloat()), endX))
        } else {
            // It cases, when we don't have to consider breakSeparator property!
            lines.add(Pair(startX, endX))
        }

        return lines
    }

}
