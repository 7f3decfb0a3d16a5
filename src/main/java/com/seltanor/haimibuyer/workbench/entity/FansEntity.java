/*
 * Parsed result of the fans request: data holds one page of FansData rows, and extra carries the
 * paging metadata, whose total FansActivity converts into the page count.
 */
package com.seltanor.haimibuyer.workbench.entity;

import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.haimibuyer.base.entity.BaseExtra;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

import java.util.ArrayList;

/**
 * 我的粉丝结果解析
 */
public class FansEntity extends BaseHaitaoEntity implements IRequestResult {
    
    private BaseExtra extra;
    /**
     * FansActivity treats a null or empty list as no fans and shows its empty-state image.
     */
    private ArrayList<FansData> data;
    
    public ArrayList<FansData> getData() {
        return data;
    }

    public void setData(ArrayList<FansData> data) {
        this.data = data;
    }

    public BaseExtra getExtra() {
        return extra;
    }

    public void setExtra(BaseExtra extra) {
        this.extra = extra;
    }

}
