/*
 * Only companyType differs from the superclass; all other behaviour is inherited.
 */
package com.misanix.dpush.dpush.fragment;

/**
 * 商户个人签约排行：与供应商个人排行相同，只是公司类型为商户
 */
public class SignShopPersonShopFragment extends SignShopPersonSupplierFragment {

    @Override
    protected String companyType() {
        return "0";
    }
}
