/*
 * Plain public fields: two colour strings for the tab labels plus a normal and a selected icon
 * address for each of the five tabs.
 */
package cn.com.elrotor.mobile.wxhn.main.bean;

/**
 * 服务端下发的底部 Tab 主题：每个 Tab 未选中/选中图标的地址（按 Tab 顺序：资讯、视听、云端、服务、问政）
 * 及 Tab 文字颜色。图标字段由 AppThemeUtil 按字段名读取，字段名不可改
 */
public class MainBottom {
    public String icon_text_color_normal;
    public String icon_text_color_selected;

    public String Icon_news_normal;
    public String Icon_news_selected;
    public String Icon_media_normal;
    public String Icon_media_selected;
    public String Icon_xhncloud_normal;
    public String Icon_xhncloud_selected;
    public String Icon_service_normal;
    public String Icon_service_selected;
    public String Icon_xiangwen_normal;
    public String Icon_xiangwen_selected;
}
