package time

import java.time.LocalDate

/**
 * The current year and month (1-12) of the device's clock.
 */
object YearMonthProvider {
    val year: Int get() = LocalDate.now().year
    val month: Int get() = LocalDate.now().monthValue
}
