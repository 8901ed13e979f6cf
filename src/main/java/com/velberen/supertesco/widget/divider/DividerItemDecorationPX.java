package com.velberen.supertesco.widget.divider;

/**
 * {@link DividerItemDecoration} whose widths and paddings are in pixels (e.g. from
 * Resources.getDimension).
 */
public abstract class DividerItemDecorationPX extends DividerItemDecoration {

    public DividerItemDecorationPX() {
        super(1f);
    }
}
