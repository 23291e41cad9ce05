/*
 * One flow step: launch opens its screen, execute consumes its result.
 */
package app.course

import android.content.Context
import android.os.Bundle

interface PartStep {

    fun launch(context: Context)

    fun execute(context: Context, data: Bundle?)

}
