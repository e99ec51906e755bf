/*
 * Wraps a list of junk items so it can be passed in a Parcel. writeToParcel writes the list with
 * writeList, and CREATOR rebuilds a node through the Parcel constructor, which reads the list back
 * with the JunkItem class loader. The no-argument constructor starts with an empty list.
 */
package com.it.hisk.bi.boost.ind.jk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.it.hisk.bi.boost.junk.model.JunkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemNode implements Parcelable, Serializable {

    public static final Creator CREATOR = new Creator() {
        public final JunkItemNode fromParcel(Parcel parcel) {
            return new JunkItemNode(parcel);
        }

        public final JunkItemNode[] newArray(int size) {
            return new JunkItemNode[size];
        }

        // The untyped override delegates to fromParcel, so both paths build the node through the
        // Parcel constructor.
        @Override
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }
    };
    private List items = new ArrayList();

    public JunkItemNode() {
    }

    public JunkItemNode(Parcel parcel) {
        this.items = parcel.readArrayList(JunkItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(this.items);
    }
}
