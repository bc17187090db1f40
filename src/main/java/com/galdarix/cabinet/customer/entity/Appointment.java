/*
 * Flat set of public string fields for one appointment: product type, service type and product
 * each come as a codeName/codeValue pair, and provider, brand and sub-brand each come as an id
 * plus display name. Date, time and address id are strings too.
 */
package com.galdarix.cabinet.customer.entity;

public class Appointment {
	public String productType_codeName;
	public String productTypeId;
	public String productType_codeValue;
	public String serviceProviderId;
	public String serviceProviderName;
	public String serviceCorpName;
	public String productId;
	public String serviceTypeId;
	public String serviceType_codeName;
	public String serviceDate;
	public String serviceTimeId;
	public String serviceTime;
	public String serviceType_codeValue;
	public String product_codeName;
	public String brandId;
	public String subBrandId;
	public String addressId;
	public String faultDescription;
	public String product_codeValue;
	public String brandName;
	public String subBrandName;
}
