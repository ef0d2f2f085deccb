/*
 * Holds the campus regions in two levels: data lists the area types, each with its child regions.
 * The outer and middle levels expose only getters, so they can be filled only by reflection, such
 * as a JSON parser. Regions implement MultiItemEntity so they can share one multi-type list with
 * other row kinds.
 */
package com.renvovik.student.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;

import java.util.List;

/**
 * The campus regions (GET school/region/list), grouped by area type.
 */
public class SchoolArealBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** An area type and its regions. */
    public static class DataBean {

        private String typeName;
        private List<ChildBean> child;

        public String getTypeName() {
            return typeName;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        /** A region: id, name and map picture; select belongs to the list. */
        public static class ChildBean implements MultiItemEntity {

            private int regionId;
            private String regionName;
            private String mapUrl;
            /**
             * False until setSelect is called; nothing in this class sets it otherwise.
             */
            private boolean select;

            public int getRegionId() {
                return regionId;
            }

            public String getRegionName() {
                return regionName;
            }

            public String getMapUrl() {
                return mapUrl;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            @Override
            public int getItemType() {
                // Gives every region the adapter's school-area view type, so all regions share one
                // row layout.
                return SameRecyclerAdapter.TYPE_SCHOOL_AREAL;
            }
        }
    }
}
