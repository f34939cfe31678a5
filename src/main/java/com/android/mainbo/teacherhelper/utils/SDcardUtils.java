/*
 * Helpers for directories under the external storage root. createFile skips the mount check that
 * getAppRootDir and createDir make.
 */
package com.android.mainbo.teacherhelper.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/** 
 * 描述：SDCard工具类 
 */
public class SDcardUtils {  
  
    /** 
     * 判断SDCard是否可用 
     */  
    public static boolean isSDCardEnable() {  
        // Only MEDIA_MOUNTED counts, so a card mounted read-only reports false.
        return Environment.getExternalStorageState().equals(  
                Environment.MEDIA_MOUNTED);  
    }  
    
    /**
     * 建立目录
     */
    public static File createFile(String path){
    	// Builds <external root>/teacherHelp/<path> without checking the mount state, and the File
    	// is returned even if mkdirs fails.
    	File f = new File(Environment.getExternalStorageDirectory()+  
                "/teacherHelp/"+path); 
    	if(!f.exists()){
    		f.mkdirs();
    	}
    	return f;
    }
    /**
     * 获取SD路径
     */
    public static String getAppRootDir(){
    	// Stays empty when storage is not mounted, so callers get "" instead of a path.
    	String path = "";
    	if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()+"/"+"teacherHelp";
            File f = new File(path);
            if(!f.exists()){
            	f.mkdirs();
            }       
        } 
    	return path;
    }
    
    /**
     * path is used as given, not under the app folder, and nothing happens if storage is unmounted
     * or path is empty.
     */
    public static void createDir(String path){
    	if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)&&(!TextUtils.isEmpty(path))) {
            File f = new File(path);   
            if(!f.exists()){
            	f.mkdirs();
            }               
        }    	
    }
}
