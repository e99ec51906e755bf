/*
 * Describes a kill request in one of two forms: a list with a mode, or a single pid with a mode.
 * The list constructor copies the list into processes for mode 1 or into packageNames for mode 3.
 * For any other mode neither list is set, so both getters return null. The flag has no setter and
 * keeps its initial false.
 */
package com.it.hisk.bi.boost.cmon.util2;

import com.it.hisk.bi.boost.cmon.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class KillRequestEvent {
   
    
        public KillRequestEvent(List list, int m){
         // The copy stays separate from the caller's list, so later changes to that list do not
         // reach the event.
         switch(m){
            case 1:
                processes = new ArrayList<>(list);
                break;
            case 3:
                packageNames = new ArrayList<>(list);                
                break;
            default:
                break;
        }
        mode = m;
        }
    
    private int pid = 0;
    private String packageName = "";
    private boolean flag = false;
    /**
     * The pid form leaves both lists null and packageName empty.
     */
    public KillRequestEvent(int p, int m){
        pid = p;
        mode = m;
    }
   
    /**
     * @return the package name
     */
    public final String getPackageName() {
        return packageName;
    }

    List<RunningProcessBean> processes;
    List<String> packageNames;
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
     * @return the pid
     */
    public final int getPid() {
        return pid;
    }

    /**
     * @return the package names
     */
    public final List<String> getPackageNames() {
        return packageNames;
    }

    /**
     * @return the flag
     */
    public final boolean getFlag() {
        return flag;
    }
}
