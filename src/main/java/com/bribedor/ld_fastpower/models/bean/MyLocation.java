package com.bribedor.ld_fastpower.models.bean;

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean;

/**
 * One row of the bound-address list (BindAddressListAdapter); the row shows fixed text, so the
 * bean carries no fields.
 */
public class MyLocation extends BaseBean {
}
