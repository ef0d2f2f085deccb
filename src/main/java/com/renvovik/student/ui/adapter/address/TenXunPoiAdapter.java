package com.renvovik.student.ui.adapter.address;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.student.R;
import com.tencent.map.geolocation.TencentPoi;

import java.util.List;

public class TenXunPoiAdapter
        extends BaseQuickAdapter<TencentPoi, BaseViewHolder> {

    /**
     * Starts at -1, and getSelectedPosi reports that until a row index is stored here.
     */
    private int selectedPosi = -1;

    public TenXunPoiAdapter(List<TencentPoi> data) {
        super(R.layout.item_tx_poi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TencentPoi item) {
        int adapterPosition = helper.getAdapterPosition();
        // The row at selectedPosi shows the check icon and every other row hides it. Both branches
        // set it because rows are recycled.
        if(adapterPosition == selectedPosi){
            helper.setVisible(R.id.iv_image_select_check, true);
        }else{
            helper.setVisible(R.id.iv_image_select_check, false);
        }

    }

    public int getSelectedPosi(){
        return selectedPosi;
    }
}
