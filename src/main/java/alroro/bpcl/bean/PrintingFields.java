/*
 * Keeps one set of booking, consumer, dispatch, receipt and location values as static strings,
 * read and written through static getter and setter pairs. Because every field is static, the
 * class holds a single record for the whole process. Each setter overwrites the value every caller
 * sees, and creating instances adds nothing. Fields start as null and stay null until set. No
 * setter validates, trims or converts its argument, and nothing is synchronized, so writes from
 * several threads can interleave into a mixed record.
 */
package alroro.bpcl.bean;

public class PrintingFields {
    /**
     * All of these are shared process-wide. Code filling the record for a new booking must set
     * every field it later reads, or it will get an earlier booking's value or null.
     */
    private static String BookingID, AccountNumber, BookingDate, ConsumerName, FatherName, Address1, Address2, Address3,
            LocationCode, DealerCode, MobileNumber, CatCode, BottleSize, Price, DispatchMode, DispatchStamp, DispatchStatus, ExceptionCode,
            ReceiptMode, ReceiptNo, ReceiptAmount, Lat, Lng;

    public static String getBookingID() {
        return BookingID;
    }

    /**
     * Only the ID is replaced. The other fields are not cleared, so they may still hold values
     * from a previous booking.
     */
    public static void setBookingID(String bookingID) {
        BookingID = bookingID;
    }

    public static String getAccountNumber() {
        return AccountNumber;
    }

    public static void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public static String getBookingDate() {
        return BookingDate;
    }

    public static void setBookingDate(String bookingDate) {
        BookingDate = bookingDate;
    }

    public static String getConsumerName() {
        return ConsumerName;
    }

    public static void setConsumerName(String consumerName) {
        ConsumerName = consumerName;
    }

    public static String getFatherName() {
        return FatherName;
    }

    public static void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public static String getAddress1() {
        return Address1;
    }

    public static void setAddress1(String address1) {
        Address1 = address1;
    }

    public static String getAddress2() {
        return Address2;
    }

    public static void setAddress2(String address2) {
        Address2 = address2;
    }

    public static String getAddress3() {
        return Address3;
    }

    public static void setAddress3(String address3) {
        Address3 = address3;
    }

    public static String getLocationCode() {
        return LocationCode;
    }

    public static void setLocationCode(String locationCode) {
        LocationCode = locationCode;
    }

    public static String getDealerCode() {
        return DealerCode;
    }

    public static void setDealerCode(String dealerCode) {
        DealerCode = dealerCode;
    }

    public static String getMobileNumber() {
        return MobileNumber;
    }

    public static void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public static String getCatCode() {
        return CatCode;
    }

    public static void setCatCode(String catCode) {
        CatCode = catCode;
    }

    public static String getBottleSize() {
        return BottleSize;
    }

    public static void setBottleSize(String bottleSize) {
        BottleSize = bottleSize;
    }

    public static String getPrice() {
        return Price;
    }

    /**
     * The price is kept as text, so any number parsing or formatting falls to the reader. A value
     * such as "12.50" stays exactly as passed, with no rounding.
     */
    public static void setPrice(String price) {
        Price = price;
    }

    public static String getDispatchMode() {
        return DispatchMode;
    }

    public static void setDispatchMode(String dispatchMode) {
        DispatchMode = dispatchMode;
    }

    public static String getDispatchStamp() {
        return DispatchStamp;
    }

    public static void setDispatchStamp(String dispatchStamp) {
        DispatchStamp = dispatchStamp;
    }

    public static String getDispatchStatus() {
        return DispatchStatus;
    }

    public static void setDispatchStatus(String dispatchStatus) {
        DispatchStatus = dispatchStatus;
    }

    public static String getExceptionCode() {
        return ExceptionCode;
    }

    public static void setExceptionCode(String exceptionCode) {
        ExceptionCode = exceptionCode;
    }

    public static String getReceiptMode() {
        return ReceiptMode;
    }

    public static void setReceiptMode(String receiptMode) {
        ReceiptMode = receiptMode;
    }

    public static String getReceiptNo() {
        return ReceiptNo;
    }

    public static void setReceiptNo(String receiptNo) {
        ReceiptNo = receiptNo;
    }

    public static String getReceiptAmount() {
        return ReceiptAmount;
    }

    /**
     * The amount is stored as a String with no numeric check, so an empty or non-numeric value is
     * accepted unchanged.
     */
    public static void setReceiptAmount(String receiptAmount) {
        ReceiptAmount = receiptAmount;
    }

    public static String getLat() {
        return Lat;
    }

    /**
     * Lat and Lng are stored as separate strings with no parsing or range check. A non-numeric or
     * out-of-range value is kept as given, and setting one does not touch the other.
     */
    public static void setLat(String lat) {
        Lat = lat;
    }

    public static String getLng() {
        return Lng;
    }

    public static void setLng(String lng) {
        Lng = lng;
    }
}
