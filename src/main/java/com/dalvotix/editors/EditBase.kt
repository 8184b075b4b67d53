package com.dalvotix.editors

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dalvotix.editors.dataForm.protocols.DXErrorSupport
import com.dalvotix.editors.layout.LayoutManager
import com.dalvotix.editors.layout.factories.ILayoutElementsFactory
import com.dalvotix.editors.style.TextEditStyle
import com.dalvotix.editors.utils.AndroidDisplayTextProvider
import com.dalvotix.editors.utils.CheckableImageButton
import com.dalvotix.editors.utils.DefaultTextStrategy
import com.dalvotix.editors.utils.DisplayFormatTextStrategy
import com.dalvotix.editors.utils.TextStrategy
import com.dalvotix.editors.utils.drawablemanager.BackgroundDrawableManager
import com.dalvotix.editors.utils.drawablemanager.DrawableManagerFactory

/**
 * Base of the editors: an EditText in a box drawn in the style's border mode, with a label that
 * moves above the text, prefix and suffix, start, end, clear and error icons, and help, error and
 * counter texts under the box. LayoutManager measures and places them through the elements factory
 * that a subclass gives. The text goes through a TextStrategy (plain, display format or mask).
 */
abstract class EditBase @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), DXErrorSupport {
    companion object {
        const val BORDER_MODE_FILLED = 0
        const val BORDER_MODE_OUTLINED = 1
        const val CORNER_MODE_ROUND = 0
        const val CORNER_MODE_CUT = 1
    }

    private val watchers = ArrayList<DXEditTextChangedWatcher>()
    val style = TextEditStyle(context)
    val editText: EditText = object : EditText(context) {
        override fun onSelectionChanged(selStart: Int, selEnd: Int) {
            super.onSelectionChanged(selStart, selEnd)
            watchers.forEach { it.onSelectionChanged(selStart, selEnd) }
        }
    }
    protected val labelView = TextView(context)
    protected val prefixView = TextView(context)
    protected val suffixView = TextView(context)
    protected val startImage = ImageView(context)
    protected val endImage = ImageView(context)
    protected val clearImage = ImageView(context)
    protected val errorImage = ImageView(context)
    /** The password toggle or the picker's icon, for the editors whose factory places it. */
    protected val primaryActionImage = CheckableImageButton(context)
    protected val errorView = TextView(context)
    protected val helperView = TextView(context)
    protected val counterView = TextView(context)

    /** Whether the box grows with its lines (MultilineEditorBoxRow). Read once, while constructing. */
    protected open val isMultiline: Boolean get() = false

    /** Places this editor's views; called once, while constructing, and may use only the views above. */
    protected abstract fun createLayoutElementsFactory(): ILayoutElementsFactory

    private val layoutManager = LayoutManager(createLayoutElementsFactory(), style, isMultiline)
    private var drawableManager: BackgroundDrawableManager = DrawableManagerFactory.createDrawableManager(style)
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent) = gestureListener?.onSingleTapUp() ?: false
        override fun onDoubleTap(e: MotionEvent) = gestureListener?.onDoubleTap() ?: false
        override fun onLongPress(e: MotionEvent) {
            gestureListener?.onLongPress()
        }
    })

    protected var textStrategy: TextStrategy = DefaultTextStrategy(editText) { onRawTextChanged(it) }
        set(value) {
            val current = field.text?.toString()
            field = value
            value.text = current
            refreshState()
        }

    /** The editor box, in this view's coordinates. */
    val boxRect: RectF get() = layoutManager.borderBounds

    override var hasError = false
        set(value) { field = value; refreshState() }
    override var errorText = ""
        set(value) { field = value; refreshState() }
    override var helpText = ""
        set(value) { field = value; refreshState() }
    override var reserveBottomTextLine = false
        set(value) { field = value; refreshState() }

    /** The raw text (a mask's typed characters, a display format's unformatted text). */
    open var text: CharSequence?
        get() = textStrategy.text
        set(value) {
            textStrategy.text = value
            refreshState()
        }
    var labelText: CharSequence?
        get() = labelView.text
        set(value) { labelView.text = value; refreshState() }
    /** The most characters the editor takes; 0 for no limit. A limit shows the counter. */
    var maxLength = 0
        set(value) {
            field = value
            editText.filters = if (value > 0) arrayOf(InputFilter.LengthFilter(value)) else arrayOf()
            refreshState()
        }
    var isReadOnly = false
        set(value) {
            field = value
            editText.isFocusable = !value && !isPicker
            editText.isFocusableInTouchMode = !value && !isPicker
            refreshState()
        }
    /** Whether the text is only shown and a tap opens a picker (setUpPicker). */
    private var isPicker = false
    var startIcon: Drawable?
        get() = startImage.drawable
        set(value) { startImage.setImageDrawable(value); refreshState() }
    var endIcon: Drawable?
        get() = endImage.drawable
        set(value) { endImage.setImageDrawable(value); refreshState() }
    var prefix: CharSequence?
        get() = prefixView.text
        set(value) { prefixView.text = value; refreshState() }
    var suffix: CharSequence?
        get() = suffixView.text
        set(value) { suffixView.text = value; refreshState() }
    /** A String.format pattern the unfocused editor shows its text with, e.g. "%s kg". */
    var displayFormat: String? = null
        set(value) {
            field = value
            updateTextStrategy()
        }
    var borderMode: Int
        get() = style.borderMode
        set(value) { style.borderMode = value; applyStyle() }
    var cornerMode: Int
        get() = style.cornerMode
        set(value) { style.cornerMode = value; applyStyle() }
    /** Called with the raw text after each change of it. */
    var textChangedListener: ((CharSequence) -> Unit)? = null
    var gestureListener: EditorGestureListener? = null

    init {
        setWillNotDraw(false)
        setAddStatesFromChildren(true)
        editText.background = null
        editText.inputType = InputType.TYPE_CLASS_TEXT
        if (isMultiline) {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            editText.gravity = android.view.Gravity.TOP or android.view.Gravity.START
        }
        clearImage.setImageResource(R.drawable.ic_clear)
        errorImage.setImageResource(R.drawable.ic_error)
        primaryActionImage.setBackgroundColor(Color.TRANSPARENT)
        for (image in arrayOf(startImage, endImage, clearImage, errorImage, primaryActionImage)) {
            image.setPadding(0, 0, 0, 0)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        // The label lies over the editor, so it is added after it; views that take clicks come last.
        for (view in arrayOf(editText, labelView, prefixView, suffixView, errorView, helperView, counterView,
                startImage, endImage, errorImage, clearImage, primaryActionImage)) {
            addView(view)
        }
        primaryActionImage.visibility = View.GONE
        clearImage.setOnClickListener { text = "" }
        editText.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event); false }
        editText.setOnFocusChangeListener { _, hasFocus ->
            textStrategy.onFocusChanged(hasFocus)
            refreshState()
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                textStrategy.beforeTextChanged(s, start, count, after)
                watchers.forEach { it.beforeTextChanged(s, start, count, after) }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                textStrategy.onTextChanged(s, start, before, count)
                watchers.forEach { it.doOnTextChanged(s, start, before, count) }
            }

            override fun afterTextChanged(s: Editable?) {
                textStrategy.afterTextChanged(s)
                watchers.forEach { it.afterTextChanged(s) }
                refreshState()
            }
        })
        applyStyle()
    }

    fun addTextChangedWatcher(watcher: DXEditTextChangedWatcher) {
        watchers.add(watcher)
    }

    fun removeTextChangedWatcher(watcher: DXEditTextChangedWatcher) {
        watchers.remove(watcher)
    }

    /**
     * Makes this a picker's editor: the text is never typed, a tap on it or on the primary action
     * icon (showing iconResId) calls onTap unless the editor is read-only or disabled, and the clear
     * icon calls onClear.
     */
    protected fun setUpPicker(iconResId: Int, onTap: () -> Unit, onClear: () -> Unit) {
        isPicker = true
        isReadOnly = isReadOnly
        val tap = { if (!isReadOnly && isEnabled) onTap() }
        primaryActionImage.setImageResource(iconResId)
        primaryActionImage.toggleOnClick = false
        primaryActionImage.visibility = View.VISIBLE
        primaryActionImage.setOnClickListener { tap() }
        editText.setOnClickListener { tap() }
        clearImage.setOnClickListener { onClear() }
    }

    protected fun onRawTextChanged(text: CharSequence) {
        textChangedListener?.invoke(text)
    }

    /**
     * Picks the text strategy from the settings: a display format, else plain text. Subclasses
     * with other strategies (a mask) decide first.
     */
    protected open fun updateTextStrategy() {
        val format = displayFormat
        textStrategy = if (format.isNullOrEmpty()) DefaultTextStrategy(editText) { onRawTextChanged(it) }
        else DisplayFormatTextStrategy(AndroidDisplayTextProvider().apply { displayFormat = format }, editText) { onRawTextChanged(it) }
    }

    /**
     * Applies the style's sizes, colours and border mode; call after changing the style.
     */
    fun applyStyle() {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize)
        editText.setTextColor(style.textColor)
        prefixView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize)
        suffixView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize)
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.movedLabelTextSize)
        for (view in arrayOf(errorView, helperView, counterView)) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.bottomTextSize)
        drawableManager = DrawableManagerFactory.createDrawableManager(style)
        drawableManager.drawable.callback = this
        layoutManager.applyStyle(style)
        refreshState()
    }

    /** Whether the label stands above the text rather than in its place. */
    val isLabelMoved: Boolean get() = editText.hasFocus() || !editText.text.isNullOrEmpty()

    /**
     * Shows and hides the parts that depend on the text, the error and the settings, and lays the
     * editor out again.
     */
    protected open fun refreshState() {
        labelView.visibility = if (labelView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        prefixView.visibility = if (prefixView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        suffixView.visibility = if (suffixView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        startImage.visibility = if (startImage.drawable == null) View.GONE else View.VISIBLE
        endImage.visibility = if (endImage.drawable == null) View.GONE else View.VISIBLE
        clearImage.visibility = if (textStrategy.canBeCleared && !isReadOnly && isEnabled) View.VISIBLE else View.GONE
        errorImage.visibility = if (hasError) View.VISIBLE else View.GONE
        errorView.text = errorText
        errorView.visibility = if (hasError && errorText.isNotEmpty()) View.VISIBLE else View.GONE
        helperView.text = helpText
        helperView.visibility = if (errorView.visibility == View.GONE && helpText.isNotEmpty()) View.VISIBLE else View.GONE
        counterView.visibility = if (maxLength > 0) View.VISIBLE else View.GONE
        counterView.text = "${editText.length()} / $maxLength"
        layoutManager.bottomRowMinHeight =
            if (reserveBottomTextLine && errorView.visibility == View.GONE && helperView.visibility == View.GONE) helperView.lineHeight else 0
        refreshDrawableState()
        requestLayout()
        invalidate()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        for (i in 0 until childCount) getChildAt(i).isEnabled = enabled
        refreshState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val state = super.onCreateDrawableState(extraSpace + 2)
        @Suppress("SENSELESS_COMPARISON")
        if (layoutManager == null) return state
        if (hasError) mergeDrawableStates(state, Constants.ERROR_STATE)
        if (isLabelMoved) mergeDrawableStates(state, Constants.LABEL_MOVED_STATE)
        return state
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        @Suppress("SENSELESS_COMPARISON")
        if (layoutManager == null) return
        val state = drawableState
        drawableManager.drawable.state = state
        labelView.setTextColor(style.labelColors.getColorForState(state, style.hintColor))
        errorView.setTextColor(style.errorColor)
        helperView.setTextColor(style.helpTextColors.getColorForState(state, style.hintColor))
        counterView.setTextColor(style.helpTextColors.getColorForState(state, style.hintColor))
        val iconColor = style.iconColors.getColorForState(state, style.hintColor)
        for (image in arrayOf(startImage, endImage, clearImage, errorImage)) image.setColorFilter(iconColor)
        invalidate()
    }

    override fun verifyDrawable(who: Drawable) = who === drawableManager.drawable || super.verifyDrawable(who)

    override fun requestLayout() {
        @Suppress("SENSELESS_COMPARISON")
        if (layoutManager != null) layoutManager.markDirty()
        super.requestLayout()
    }

    /**
     * The parent's specs already hold this view's layout params: an exact size fills it, any other
     * wraps the content.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val params = LayoutParams(sizeFromSpec(widthMeasureSpec), sizeFromSpec(heightMeasureSpec))
        layoutManager.measure(widthMeasureSpec, heightMeasureSpec, params, suggestedMinimumWidth, suggestedMinimumHeight)
        setMeasuredDimension(layoutManager.width, layoutManager.height)
    }

    private fun sizeFromSpec(spec: Int) =
        if (MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutManager.layout(l, t, r, b)
        placeLabel()
        val box = layoutManager.borderBounds
        drawableManager.drawable.setBounds(box.left.toInt(), box.top.toInt(), box.right.toInt(), box.bottom.toInt())
        val label = layoutManager.labelBounds
        if (isLabelMoved && labelView.visibility == View.VISIBLE)
            drawableManager.applyLabelCutOut(label.left, label.top, label.right, label.bottom + label.height())
        else
            drawableManager.applyLabelCutOut(0f, 0f, 0f, 0f)
    }

    /**
     * A label that is not moved stands, at the text's size, where the empty text would be.
     */
    private fun placeLabel() {
        if (isLabelMoved) {
            labelView.scaleX = 1f
            labelView.scaleY = 1f
            labelView.translationX = 0f
            labelView.translationY = 0f
            return
        }
        val scale = style.labelTextSize / style.movedLabelTextSize
        labelView.pivotX = 0f
        labelView.pivotY = labelView.height / 2f
        labelView.scaleX = scale
        labelView.scaleY = scale
        val contentTop = editText.top + editText.paddingTop
        val contentBottom = editText.bottom - editText.paddingBottom
        val textCenter = if (isMultiline) contentTop + editText.lineHeight / 2f else (contentTop + contentBottom) / 2f
        labelView.translationX = (editText.left + editText.paddingLeft - labelView.left).toFloat()
        labelView.translationY = textCenter - (labelView.top + labelView.bottom) / 2f
    }

    override fun onDraw(canvas: Canvas) {
        drawableManager.drawable.draw(canvas)
    }
}
