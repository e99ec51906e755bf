/*
 * Serializable record of one scanned process or service: pid, label, package name, memory, CPU and
 * flags for system and user-ignored packages, filled through setters by the scans.
 */
package com.it.hisk.bi.boost.ind.processes.bean;

import java.io.Serializable;

public class ProcessInfoBean implements Serializable {
    /**
     * Stays -1 until setPid runs; both scans set it before a bean is posted.
     */
    int pid = -1;
    String label = "";
    String packageName = "";
    long memory = 0;
    /**
     * Has no setter, so it stays 0 unless code in this package assigns it.
     */
    float cpu = 0f;
    boolean system = false;
    boolean ignored = false;
    public long startTime = 0;
    public long endTime = 0;
    boolean hidden = false;

    public void setPid(int pid){
        this.pid = pid;
    }

    public void setMemory(long memory){
        this.memory = memory;
    }

    public void setLabel(String label){
        this.label = label;
    }

    public void setSystem(boolean system){
        this.system = system;
    }

    public boolean isSystem(){
        return this.system;
    }

    public void setPackageName(String packageName){
        this.packageName = packageName;
    }

    public void setIgnored(boolean ignored){
        this.ignored = ignored;
    }

    public boolean isIgnored(){
        return this.ignored;
    }

    public float getCpu(){
        return this.cpu;
    }

    public long getMemory(){
        return this.memory;
    }

    public String getLabel(){
        return this.label;
    }

    public String getPackageName(){
        return this.packageName;
    }

    public int getPid(){
        return this.pid;
    }

    /**
     * Prints only the package name and cpu, on two lines.
     */
    @Override
    public String toString(){
        return "packagename:"+this.packageName
                +"\nCpu:"+cpu;
    }
}
