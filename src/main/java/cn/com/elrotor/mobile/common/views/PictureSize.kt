/*
 * Three size tiers, BIG, MIDDLE and SMALL, with no fields or behavior of their own.
 */
package cn.com.elrotor.mobile.common.views

/** 图片尺寸档位，决定默认占位图标的大小 */
enum class PICTURE_SIZE {
    BIG,
    MIDDLE,
    SMALL
}
