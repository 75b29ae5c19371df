/*
 * Contract for a Controller's parent, which supplies a context and its own parent and answers each
 * child's requests to detach, show or hide the menu, or change soft input mode.
 */
package com.syteria.core.app;

/** Controller的父级(Controller或应用) */
public interface ControllerParent {
    ManagedContextBase getContext();
    ControllerParent getParent();
    boolean isStub();
    boolean requestDetach(Controller c);
    boolean requestShowMenu(Controller c);
    boolean requestHideMenu(Controller c);
    boolean requestSoftInputMode(Controller c, int softInputMode);
    int getSoftInputMode(Controller c);
}
