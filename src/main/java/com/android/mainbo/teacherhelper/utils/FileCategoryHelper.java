/*
 * Declares only the FileCategory enum of seven constants; no behavior lives here.
 */
package com.android.mainbo.teacherhelper.utils;

public class FileCategoryHelper {

	public enum FileCategory {
		MUS, MOV, PIC, DOC, ZIP, APP, OTHER
	}
}
