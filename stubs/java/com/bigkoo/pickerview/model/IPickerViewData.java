// Replacement of Android-PickerView 3.x IPickerViewData (com.bigkoo.pickerview, not served): an
// option item that names the text the picker shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
