package cn.com.elrotor.mobile.common.db.tables;

/**
 * 新闻列表项的公共规则
 */
public class News_list {

    /**
     * 收藏列表中这条新闻的样式：图集 3，大图 2，有图 1，无图 0
     */
    public static int getFavItemType(int isAtlas, int isBigPic, int isPic) {
        if (isAtlas == 1) {
            return 3;
        }
        if (isBigPic == 1) {
            return 2;
        }
        return isPic == 1 ? 1 : 0;
    }
}
