/*
 * Provides the built-in photo filters through a lazily created singleton. getInst creates the
 * instance once using double-checked locking. getLocalFilters builds a fresh list of FilterEffect
 * entries, each pairing a display label with a GPUImageFilterTools filter type and passing 0 as
 * the third argument.
 */
package com.miritor.nutriliteau.playcard.effect;

import com.miritor.nutriliteau.playcard.util.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.List;

public class EffectService {
    private static EffectService mInstance;

    public static EffectService getInst() {
        if (mInstance == null) {
            synchronized (EffectService.class) {
                if (mInstance == null) {
                    // The second null check inside the lock stops two threads that both passed the
                    // first check from each creating an instance.
                    mInstance = new EffectService();
                }
            }

        }
        return mInstance;
    }

    /**
     * Private, so instances come only from getInst.
     */
    private EffectService() {

    }


    public List<FilterEffect> getLocalFilters() {
        // A new list is built on every call, so callers can change it without affecting other
        // callers; entries keep the order added below, starting with the unfiltered NORMAL type.
        List<FilterEffect> list = new ArrayList<>();
        list.add(new FilterEffect("原始", GPUImageFilterTools.FilterType.NORMAL, 0));
        list.add(new FilterEffect("暧昧", GPUImageFilterTools.FilterType.ACV_AIMEI, 0));
        list.add(new FilterEffect("淡蓝", GPUImageFilterTools.FilterType.ACV_DANLAN, 0));
        list.add(new FilterEffect("蛋黄", GPUImageFilterTools.FilterType.ACV_DANHUANG, 0));
        list.add(new FilterEffect("复古", GPUImageFilterTools.FilterType.ACV_FUGU, 0));
        list.add(new FilterEffect("高冷", GPUImageFilterTools.FilterType.ACV_GAOLENG, 0));
        list.add(new FilterEffect("怀旧", GPUImageFilterTools.FilterType.ACV_HUAIJIU, 0));
        list.add(new FilterEffect("胶片", GPUImageFilterTools.FilterType.ACV_JIAOPIAN, 0));
        list.add(new FilterEffect("可爱", GPUImageFilterTools.FilterType.ACV_KEAI, 0));
        list.add(new FilterEffect("落寞", GPUImageFilterTools.FilterType.ACV_LOMO, 0));
        list.add(new FilterEffect("加强", GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG, 0));
        list.add(new FilterEffect("暖心", GPUImageFilterTools.FilterType.ACV_NUANXIN, 0));
        list.add(new FilterEffect("清新", GPUImageFilterTools.FilterType.ACV_QINGXIN, 0));
        list.add(new FilterEffect("日系", GPUImageFilterTools.FilterType.ACV_RIXI, 0));
        list.add(new FilterEffect("温暖", GPUImageFilterTools.FilterType.ACV_WENNUAN, 0));
        return list;
    }


}
