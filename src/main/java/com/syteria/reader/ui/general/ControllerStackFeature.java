/*
 * A feature contract for pushing a controller onto a stack, optionally animated.
 */
package com.syteria.reader.ui.general;

import com.syteria.core.app.Controller;
import com.syteria.core.app.Feature;

public interface ControllerStackFeature extends Feature
{
    public void pushController(Controller controller, boolean animate);
}
