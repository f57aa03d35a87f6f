/*
 * Callback through which a sheet reports a button action as an integer code.
 */
package com.dalvetia.calendar.widget.sheet;

public interface SheetListener {

    void onSheetAction(BaseSheet sheet, int action);

}
