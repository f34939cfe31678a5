/*
 * Holds the serviceId strings, grouped by server module, that name a backend operation in the
 * serviceId query parameter. Fields in an interface are implicitly public, static and final, so
 * the modifiers here add nothing. A class that implements the interface can use the constants
 * without qualification. The values must match the server's names exactly, spelling included.
 */
package com.android.mainbo.teacherhelper.httpservice;

public interface ServiceInterface {
    // 鉴权服务模块****************************************************
    // 系统平台用户名密码登录
    public static final String AUTH_LOGIN = "auth_login";
    // 系统平台用户退出
    public static final String AUTH_LOGOUT = "auth_logout";
    // 系统平台用户是否已经处于登录状态
    public static final String AUTH_LOGINED = "auth_logined";
    // 系统平台用户保持心跳心跳
    public static final String AUTH_HEART = "auth_heart";

    // 商城系统模块
    // 获取商品列表
    public static final String SHOP_COMMODITYLIST = "shop_getCommodityList";
    // 获取商品详情
    public static final String SHOP_DETAIL = "shop_getCommidityDetail";
    // 根据商品ID管理员下载专区（老）//下载
    public static final String SHOP_COMMIDITYDOWNLOADRECORD = "shop_getCommidityDownloadRecord";
    // 获取商品所属原子包集合
    public static final String SHOP_COMMIDITYENTITYPACKAGES = "shop_getCommidityEntityPackages";
    // 获取教程信息
    public static final String SHOP_METADATAOFPUBLISHER = "shop_getMetaDataOfPublisher";
    /**
     * The subject and grade lookups sit with the publisher lookup under the course-information
     * heading above.
     */
    public static final String SHOP_METADATAOFSUBJECT = "shop_getMetaDataOfSubject";
    public static final String SHOP_METADATAOFGRADE = "shop_getMetaDataOfGrade";
    // 分类获取多分类商品列表
    public static final String SHOP_METADATAOFCOMTYPE = "shop_getMetaDataOfComType";
    //购买商品--opda 购买
    public static final String SHOP_BUYCOMMIDITY = "shop_buyCommidity";
    // 获取云课下载分类
    public static final String WKO_WKOVIDEOSBYCHAPTERID = "wko_getWkoVideosByChapterId";
    // 获取资源可下载设备列表new
    public static final String SH_GETAVAILABLEDEVICEOFCOMBYMAP = "sh_GetAvailableDeviceOfComByMap";
    // 获取商品id和用户id判断下载
    public static final String SHOP_USERBUYPERMISSION = "shop_checkUserBuyPermission";
}
