/*
 * Holds one record's fields as a data class, read-only except for mType and toCJobId, with nested
 * lists of Post and Tag values.
 */
package com.torrerel.zcqapp.egent.model

/**
 * The generated equals and hashCode include the var fields, so changing mType or toCJobId after an
 * instance is stored in a hash-based set or map changes its hash.
 */
data class Record(
    val id: String,
    val companyName: String,
    val postName: String,
    val post: List<Post>,
    val tag: List<Tag>,
    val name: String,
    val workAddress: String,
    val salary: Int,
    val salaryHigh: Int,
    val listPrice: Int,
    val channelPrice: String,
    val channelDeposit: Int,
    val createTime: Long,
    val terminalDate: Any,
    val sourceId: String,
    val completeQuantity: Int,
    val targetQuantity: Int,
    val seaType: Int,
    val status: Int,
    val switchStatus: Int,
    val agentCompanyId: Any,
    val companyId: String,
    val agentQuantity: Int,
    val firstTime: Any,
    val validityDate: String,
    val rebate: Int,
    val newOldFlag: Int,
    val pid: Any,
    val bpublishStatus: Int,
    val cpublishStatus: Int,
    var mType : Int,
    var toCJobId: String,
)
