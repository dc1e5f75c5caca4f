/*
 * Gathers the ad-zone id of a convert request, taken from the show params, plus extra fields.
 * subpid and unid start null, and addExtraParams merges, so a repeated key takes the newer value.
 */
package com.telnenor.tunion.core.coreservice.net.request;

import com.telnenor.tunion.sdk.TUnionTradeShowParams;

import java.util.HashMap;
import java.util.Map;

/** Ad-zone fields and extra fields of one convert request. */
public class AliMMEntity {
    public String adzoneid;
    public String subpid;
    public String unid;
    public Map<String, String> extraParams = new HashMap<>();

    public AliMMEntity(TUnionTradeShowParams params) {
        this.adzoneid = params.adzoneid;
    }

    public void addExtraParams(Map<String, String> params) {
        extraParams.putAll(params);
    }
}
