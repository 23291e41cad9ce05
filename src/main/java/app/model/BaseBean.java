package app.model;

import java.io.Serializable;

/**
 * base bean
 */
public class BaseBean implements Serializable {
}
