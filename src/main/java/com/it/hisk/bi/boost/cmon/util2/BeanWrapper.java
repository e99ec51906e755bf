/*
 * Wraps one ProcessInfoBean and hands it back from getBean.
 */
package com.it.hisk.bi.boost.cmon.util2;

import com.it.hisk.bi.boost.ind.processes.bean.ProcessInfoBean;

public class BeanWrapper {
    public BeanWrapper(ProcessInfoBean b){
        // Replaces the field's freshly built default bean, even with null.
        bean = b;
    }

    /**
     * @return the bean
     */
    public ProcessInfoBean getBean() {
        return bean;
    }

    private ProcessInfoBean bean = new ProcessInfoBean();
}
