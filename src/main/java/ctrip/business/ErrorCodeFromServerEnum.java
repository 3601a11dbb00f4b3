/*
 * Maps numeric server error codes to named constants. getEnumByValue scans values() for the first
 * constant with a matching value and falls back to NULL (value 0) when none matches.
 */
package ctrip.business;

import ctrip.business.enumclass.IEnum;

public enum ErrorCodeFromServerEnum implements IEnum
{
  NULL(0),
  SelfTravl_FillPosition(10001),
  FlightDetailRoundTripCanNotOrderError(30201),
  FlightDetailAndDeliveryCheckSoldOutError(30001), //航班已销售完
  FlightDetailAndReturnSoldOutError(30208), //返程已预订完
  IntFlightDeliveryTimeOutError(30801);
  
  private int value = 0;
    
  ErrorCodeFromServerEnum(int value) {
          this.value = value;
  }

  /**
   * Changes the shared enum constant, so the new code applies to every user and to later
   * getEnumByValue lookups.
   */
  @Override
  public void setValue(int value){
      this.value = value;
  }
  
  @Override
  public String toString() {
    // Puts the code before the name, for example "30001FlightDetailAndDeliveryCheckSoldOutError".
    return value + name();
  }
  
  @Override
  public int getValue(){
      return this.value;
  }
  
  public static ErrorCodeFromServerEnum getEnumByValue(int _value){
      ErrorCodeFromServerEnum theReturnEnum = ErrorCodeFromServerEnum.NULL;
      for(ErrorCodeFromServerEnum item : values()) {
          if (item.value == _value) {
              theReturnEnum = item;
              break;
          }
      }
      
      return theReturnEnum;
  }
}
