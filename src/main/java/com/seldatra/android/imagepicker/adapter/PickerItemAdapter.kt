package com.seldatra.android.imagepicker.adapter

/**
 * The adapter of the picker's grid, handed to the UI callback when an item is checked.
 */
class PickerItemAdapter
