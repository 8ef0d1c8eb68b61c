/*
 * Holds one stop of a tour day as plain string fields: which day, line and route it belongs to,
 * the place's name, id and coordinates, its price, visit time and duration, and a type code.
 * Nothing is parsed or checked, so numbers and coordinates stay strings exactly as set. The copy
 * constructor copies every field into a new object. Because strings are immutable, later setter
 * calls on the copy never affect the source. Serializable with a fixed version id, so whole
 * instances can be passed between components.
 */
package com.norlaza.itp.entity;

import java.io.Serializable;

public class TourInfo implements Serializable
{
  /**
   * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize.
   */
  private static final long serialVersionUID = 1L;
  /**每日游id**/
  private String tourDayId;
  /**城市名称**/
  private String cityName;
  /**站点顺序**/
  private String tourSort;
  /**游购id**/
  private String tourlineId;
  /**城市code**/
  private String cityCode;
  /**游览点类型（0：景区，1：餐饮，2：住宿）**/
  private String type;
  /**线路id**/
  private String routeId;
  /**景点名**/
  private String scenicareaName;
  /**景区id**/
  private String scenicareaId;
  /**经度**/
  private String scenicareaLon;
  /**纬度**/
  private String scenicareaLat;
  /**价格**/
  private String price;
  /**游览时间**/
  private String playTime;
  /**游玩时长**/
  private String duration;
  /**线路描述**/
  private String routeDescription;
  
  /**
   * Every field stays null until its setter is called.
   */
  public TourInfo(){
    
  }
  
  /**
   * Copies all fifteen fields; passing null throws NullPointerException on the first field read.
   */
  public TourInfo(TourInfo tourInfo){
    this.tourDayId=tourInfo.tourDayId;
    this.cityName=tourInfo.cityName;
    this.tourSort=tourInfo.tourSort;
    this.tourlineId=tourInfo.tourlineId;
    this.cityCode=tourInfo.cityCode;
    this.type=tourInfo.type;
    this.routeId=tourInfo.routeId;
    this.scenicareaName=tourInfo.scenicareaName;
    this.scenicareaId=tourInfo.scenicareaId;
    this.scenicareaLon=tourInfo.scenicareaLon;
    this.scenicareaLat=tourInfo.scenicareaLat;
    this.price=tourInfo.price;
    this.playTime=tourInfo.playTime;
    this.duration=tourInfo.duration;
    this.routeDescription=tourInfo.routeDescription;
  }
  
  public String getTourlineId()
  {
    return tourlineId;
  }
  
  public void setTourlineId(String tourlineId)
  {
    this.tourlineId = tourlineId;
  }
  
  public String getCityCode()
  {
    return cityCode;
  }
  
  public void setCityCode(String cityCode)
  {
    this.cityCode = cityCode;
  }
  
  public String getTourDayId()
  {
    return tourDayId;
  }
  
  public void setTourDayId(String tourDayId)
  {
    this.tourDayId = tourDayId;
  }
  
  public String getRouteId()
  {
    return routeId;
  }
  
  public void setRouteId(String routeId)
  {
    this.routeId = routeId;
  }
  
  public String getScenicareaName()
  {
    return scenicareaName;
  }
  
  public void setScenicareaName(String scenicareaName)
  {
    this.scenicareaName = scenicareaName;
  }
  
  public String getScenicareaId()
  {
    return scenicareaId;
  }
  
  public void setScenicareaId(String scenicareaId)
  {
    this.scenicareaId = scenicareaId;
  }
  
  public String getCityName()
  {
    return cityName;
  }
  
  public void setCityName(String cityName)
  {
    this.cityName = cityName;
  }
  
  public String getScenicareaLon()
  {
    return scenicareaLon;
  }
  
  public void setScenicareaLon(String scenicareaLon)
  {
    this.scenicareaLon = scenicareaLon;
  }
  
  public String getScenicareaLat()
  {
    return scenicareaLat;
  }
  
  public void setScenicareaLat(String scenicareaLat)
  {
    this.scenicareaLat = scenicareaLat;
  }
  
  public String getPrice()
  {
    return price;
  }
  
  public void setPrice(String price)
  {
    this.price = price;
  }
  
  public String getPlayTime()
  {
    return playTime;
  }
  
  public void setPlayTime(String playTime)
  {
    this.playTime = playTime;
  }
  
  public String getDuration()
  {
    return duration;
  }
  
  public void setDuration(String duration)
  {
    this.duration = duration;
  }
  
  public String getRouteDescription()
  {
    return routeDescription;
  }
  
  /**
   * The stop order is kept as text, so comparing it as a string would put "10" before "2"; parse
   * it for numeric ordering.
   */
  public String getTourSort()
  {
    return tourSort;
  }

  public void setTourSort(String tourSort)
  {
    this.tourSort = tourSort;
  }

  public void setRouteDescription(String routeDescription)
  {
    this.routeDescription = routeDescription;
  }

  /**
   * Carries the code from the field comment as a string; nothing here restricts it to those three
   * values.
   */
  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }
  
}
