/*
 * Reads a "states" ratio and a "viewNum" string, and exposes the ratio as a whole percentage.
 */
package com.norlaza.itp.json;

import org.json.JSONObject;

public class ViewnStatesHandler extends JsonHandler {
    private Double states;
    private String view_num;
    
    public Double getStates() {
        return states;
    }

    public String getViewNum() {
        return view_num;
    }
    
    public int getStatesPercent() {
        // Truncates rather than rounds, so 0.756 gives 75. states is null before parsing, giving
        // 0. A missing key stores NaN from optDouble, which the int cast also turns into 0.
        return states != null ? (int) (states * 100) : 0;
    }
    
    @Override
    protected void parseJson(JSONObject obj) throws Exception {
        states = obj.optDouble("states");
        // Unlike "states", this key is required: getString throws when "viewNum" is absent.
        view_num = obj.getString("viewNum");
    }
}
