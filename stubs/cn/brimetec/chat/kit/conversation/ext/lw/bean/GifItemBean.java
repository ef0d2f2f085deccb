// Stand-in for the IM UI kit's GifItemBean (kit source not in the first commit): the gift
// config, {"list":[{"name","price"}]} (price in fen, shown as coins).
package cn.brimetec.chat.kit.conversation.ext.lw.bean;

import java.util.List;

public class GifItemBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private int price;

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }
    }
}
