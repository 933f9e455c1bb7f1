/*
 * Callback that receives a finished task's result map.
 */
package com.calvotor.qi360.kingdomconquestii.qi360task;

import java.util.Map;

public interface TaskTermination {

    void callBack(Map<String, String> result);

}
