/*
 * Empty subclass of BaseBean that adds no fields or behavior of its own.
 */
package com.talvono.neobotschool.bean;

import app.core.base.BaseBean;

public class BaseBlock extends BaseBean {
}
