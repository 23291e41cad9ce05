package app.picker.data.config;

import app.core.picker.config.PickerSelectConfig;

/**
 * The settings of a single photo taken with the camera: its crop.
 */
public class SinglePickerConfig extends PickerSelectConfig {
}
