package com.it.hisk.bi.boost.cmon.util2;

import com.it.hisk.bi.boost.cmon.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ProcessSummary {
   
    
        public ProcessSummary(List list, int m){
         switch(m){
            case 1:
                processes = new ArrayList<>(list);
                break;
            case 3:
                names = new ArrayList<>(list);                
                break;
            default:
                break;
        }
        mode = m;
        }
    
    private int count = 0;
    private String summary = "";
    private boolean flag = false;
    public ProcessSummary(int c, int m){
        count = c;
        mode = m;
    }
   
    /**
     * @return the summary
     */
    public final String getSummary() {
        return summary;
    }

    List<RunningProcessBean> processes;
    List<String> names;
    /**
     * @return the list
     */
    public final List<RunningProcessBean> getProcesses() {
        return processes;
    }
    
    public final int getMode(){
        return mode;
    }

    int mode = 0;
    /**
     * @return the count
     */
    public final int getCount() {
        return count;
    }

    /**
     * @return the names
     */
    public final List<String> getNames() {
        return names;
    }

    /**
     * @return the flag
     */
    public final boolean getFlag() {
        return flag;
    }
}
