/*
 * Lists the available dialog entrance effects, each tied to a BaseEffects subclass that is created
 * by reflection on demand.
 */
package com.android.mainbo.teacherhelper.alertdialog;

/**
 * 对话框的入场效果，每个常量对应一个 BaseEffects 子类。
 */
public enum Effectstype {

    Fall(Fall.class),
    NewsPaper(NewsPaper.class),
    RotateBottom(RotateBottom.class),
    RotateLeft(RotateLeft.class),
    Shake(Shake.class),
    SideFall(SideFall.class),
    Slit(Slit.class);

    private Class<? extends BaseEffects> effectsClazz;

    private Effectstype(Class<? extends BaseEffects> mclass) {
        effectsClazz = mclass;
    }

    // 每次返回新的实例，AnimatorSet 不会被重复使用
    public BaseEffects getAnimator() {
        try {
            return effectsClazz.newInstance();
        } catch (Exception e) {
            // Reached if the class has no accessible no-argument constructor. An Error is
            // unchecked, so callers are not forced to catch it.
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
