package app.ui.dialog2

/** Type of HomeActivity.pageAnimator, a field nothing sets or reads. */
interface DialogAnimator
