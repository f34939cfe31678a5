/*
 * Builds a color filter that paints every pixel one flat color while keeping each pixel's own
 * alpha.
 */
package com.android.mainbo.teacherhelper.alertdialog;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtils {
	 /** 
     * 通过颜色值取得ColorFilter，注意顺序 
     *  
     * @source R - > G - > B 
     */  
	 public static ColorFilter getColorFilter(int color)  
    {  
        float r = (color & 0xff0000) / 0xffff;  
        float g = (color & 0xff00) / 0xff;  
        // Blue is simply masked to 0..255; for example, 0x123456 gives 86.
        float b = (color & 0xff);  
   
        // The first three rows zero every input channel and add only the constant offset, so the
        // output color ignores the source; the last row copies alpha unchanged.
        float[] src =   
                {   0, 0, 0, 0, r,  
                    0, 0, 0, 0, g,  
                    0, 0, 0, 0, b,  
                    0, 0, 0, 1, 0 };  
   
        return new ColorMatrixColorFilter(src);  
    }  
}
