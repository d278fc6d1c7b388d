/*
 * Fills one row of a loan repayment schedule. The period label comes from the row position, and
 * each amount is scaled by 10000 and shown with two decimals.
 */
package com.brarelor.forecast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weltetia.spxxmvtiw.LoanInstallment
import com.xy.weather.kimmai.R

class LoanScheduleAdapter : BaseQuickAdapter<LoanInstallment, BaseViewHolder>(R.layout.item_loan_schedule) {

    override fun convert(holder: BaseViewHolder, item: LoanInstallment) {
        // Position is zero-based, so the first row reads "第1期".
        holder.setText(R.id.tvNo, "第${holder.adapterPosition + 1}期")
        // The stored values are multiplied by 10000 before formatting, so 0.12345 shows as
        // "1234.50". The format uses the default locale.
        holder.setText(R.id.tvPay, "${String.format("%.2f", item.monthlyPayment * 10000)}")
        holder.setText(R.id.tvPrincipal, "${String.format("%.2f", item.principal * 10000)}")
        holder.setText(R.id.tvInterest, "${String.format("%.2f", item.interest * 10000)}")
        holder.setText(R.id.tvRemain, "${String.format("%.2f", item.remainingLoan * 10000)}")
    }
}
