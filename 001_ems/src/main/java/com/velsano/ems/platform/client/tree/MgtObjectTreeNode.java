/*
 * A tree node that wraps one MgtObject and takes its id and display name from it; MgtObjectTree
 * finds nodes by these values.
 */
package com.velsano.ems.platform.client.tree;

import com.velsano.ems.platform.client.model.MgtObject;

import javax.swing.tree.DefaultMutableTreeNode;

public class MgtObjectTreeNode extends DefaultMutableTreeNode {
    MgtObject mgtObject;
    public MgtObjectTreeNode(MgtObject mgtObject) {
        this.mgtObject = mgtObject;
    }
    public String getId() {
        return mgtObject.getMgtObjectId();
    }
    public String toString() {
        return mgtObject.toString();
    }
    public MgtObject getMgtObject() {
        return mgtObject;
    }
}
