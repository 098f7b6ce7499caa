package com.tridium.niagaratenantbilling.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  what type of BMeter does this represent?
 *
 */
@SuppressWarnings("squid:S116") //field names should match a certain naming convention
public final class BMeterType
    extends BFrozenEnum
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
// @formatter:off

  //region -- Declarations

  public static final int ELECTRIC = 0;
  /**
   * make(int) selects meter types by these ordinals, so renumbering or reordering them changes
   * which type a given ordinal means.
   */
  public static final int GAS = 1;
  public static final int OUTSIDE_AIR_TEMP = 2;
  public static final int SEWER = 3;
  public static final int WATER = 4;
  public static final int OTHER = 5;

  public static final BMeterType electric = new BMeterType(ELECTRIC);
  public static final BMeterType gas = new BMeterType(GAS);
  public static final BMeterType outsideAirTemp = new BMeterType(OUTSIDE_AIR_TEMP);
  public static final BMeterType sewer = new BMeterType(SEWER);
  public static final BMeterType water = new BMeterType(WATER);
  public static final BMeterType other = new BMeterType(OTHER);

  //endregion Declarations

  //region -- Type

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMeterType.class);

  //endregion Type

  //region -- Factory Methods

  public static final BMeterType make(int ordinal)
  { return (BMeterType)electric.getRange().get(ordinal, false); }

  /**
   * Looks up by tag name, such as outsideAirTemp, through electric's range, which holds every
   * meter type.
   */
  public static final BMeterType make(String name)
  { return (BMeterType)electric.getRange().get(name);}

  //endregion Factory Methods

  //region -- Constructor

  private BMeterType(int ordinal) { super(ordinal); }

  //endregion Constructor
}
