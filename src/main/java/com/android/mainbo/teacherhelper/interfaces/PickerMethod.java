/*
 * Asks an implementer to load share data for a list position.
 */
package com.android.mainbo.teacherhelper.interfaces;

public interface PickerMethod {

    void loadShareData(int position);

}
