package com.dalvotix.editors;

/**
 * Holds an editor's raw text and its display format; subclasses say how the format applies.
 */
public abstract class DisplayTextProvider {
    private String text = "";
    private String displayFormat = "";

    public String getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text.toString();
    }

    public String getDisplayFormat() {
        return displayFormat;
    }

    public void setDisplayFormat(String displayFormat) {
        this.displayFormat = displayFormat == null ? "" : displayFormat;
    }

    public abstract String getFormattedText();
}
