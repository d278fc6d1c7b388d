/*
 * One repayment period: payment, principal, interest and remaining loan amount.
 */
package com.weltetia.spxxmvtiw

data class LoanInstallment(
    var monthlyPayment: Double,
    var principal: Double,
    var interest: Double,
    var remainingLoan: Double
)
