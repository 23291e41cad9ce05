package app.player.ui.listener

// sorts ints from largest to smallest
class DescendingIntComparator : Comparator<Int> {
    override fun compare(first: Int, second: Int): Int {
        // Arguments are swapped, so 1080 sorts before 720 and 720 before 480.
        return second.compareTo(first)
    }
}
