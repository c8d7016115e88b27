/*
 * Publishes a flat table of int identifiers as public static final fields, grouped under the
 * letters A to Z and a to z, each letter having a bare field followed by numbered variants.
 * Nothing is computed: the static block gives each field one hexadecimal literal when the class is
 * first initialized, and callers only read the fields by name. Because the fields are blank finals
 * set in that block rather than at their declarations, they are not compile-time constants, so
 * other classes read them at run time instead of inlining them, and they cannot serve as switch
 * case labels.
 */
package app.resources;

/**
 * Being final, the class cannot be subclassed; with no constructor declared, Java supplies a
 * public no-argument one, so an instance can be created but holds nothing, and every field is read
 * through the class name, as in ResourceIds.resourceA.
 */
public final class ResourceIds {
  /**
   * Each letter group is declared as a bare field followed by suffixes starting at 0; groups A
   * through R and every lowercase group run to suffix 5, while S through Z stop at 4. Every field
   * here is a blank static final, so the static block must assign it exactly once: leaving out its
   * assignment, or assigning it a second time, fails to compile.
   */
  public static final int resourceA;

  public static final int resourceA0;

  public static final int resourceA1;

  public static final int resourceA2;

  public static final int resourceA3;

  public static final int resourceA4;

  public static final int resourceA5;

  public static final int resourceB;

  public static final int resourceB0;

  public static final int resourceB1;

  public static final int resourceB2;

  public static final int resourceB3;

  public static final int resourceB4;

  public static final int resourceB5;

  public static final int resourceC;

  public static final int resourceC0;

  public static final int resourceC1;

  public static final int resourceC2;

  public static final int resourceC3;

  public static final int resourceC4;

  public static final int resourceC5;

  public static final int resourceD;

  public static final int resourceD0;

  public static final int resourceD1;

  public static final int resourceD2;

  public static final int resourceD3;

  public static final int resourceD4;

  public static final int resourceD5;

  public static final int resourceE;

  public static final int resourceE0;

  public static final int resourceE1;

  public static final int resourceE2;

  public static final int resourceE3;

  public static final int resourceE4;

  public static final int resourceE5;

  public static final int resourceF;

  public static final int resourceF0;

  public static final int resourceF1;

  public static final int resourceF2;

  public static final int resourceF3;

  public static final int resourceF4;

  public static final int resourceF5;

  public static final int resourceG;

  public static final int resourceG0;

  public static final int resourceG1;

  public static final int resourceG2;

  public static final int resourceG3;

  public static final int resourceG4;

  public static final int resourceG5;

  public static final int resourceH;

  public static final int resourceH0;

  public static final int resourceH1;

  public static final int resourceH2;

  public static final int resourceH3;

  public static final int resourceH4;

  public static final int resourceH5;

  public static final int resourceI;

  public static final int resourceI0;

  public static final int resourceI1;

  public static final int resourceI2;

  public static final int resourceI3;

  public static final int resourceI4;

  public static final int resourceI5;

  public static final int resourceJ;

  public static final int resourceJ0;

  public static final int resourceJ1;

  public static final int resourceJ2;

  public static final int resourceJ3;

  public static final int resourceJ4;

  public static final int resourceJ5;

  public static final int resourceK;

  public static final int resourceK0;

  public static final int resourceK1;

  public static final int resourceK2;

  public static final int resourceK3;

  public static final int resourceK4;

  public static final int resourceK5;

  public static final int resourceL;

  public static final int resourceL0;

  public static final int resourceL1;

  public static final int resourceL2;

  public static final int resourceL3;

  public static final int resourceL4;

  public static final int resourceL5;

  public static final int resourceM;

  public static final int resourceM0;

  public static final int resourceM1;

  public static final int resourceM2;

  public static final int resourceM3;

  public static final int resourceM4;

  public static final int resourceM5;

  public static final int resourceN;

  public static final int resourceN0;

  public static final int resourceN1;

  public static final int resourceN2;

  public static final int resourceN3;

  public static final int resourceN4;

  public static final int resourceN5;

  public static final int resourceO;

  public static final int resourceO0;

  public static final int resourceO1;

  public static final int resourceO2;

  public static final int resourceO3;

  public static final int resourceO4;

  public static final int resourceO5;

  public static final int resourceP;

  public static final int resourceP0;

  public static final int resourceP1;

  public static final int resourceP2;

  public static final int resourceP3;

  public static final int resourceP4;

  public static final int resourceP5;

  public static final int resourceQ;

  public static final int resourceQ0;

  public static final int resourceQ1;

  public static final int resourceQ2;

  public static final int resourceQ3;

  public static final int resourceQ4;

  public static final int resourceQ5;

  public static final int resourceR;

  public static final int resourceR0;

  public static final int resourceR1;

  public static final int resourceR2;

  public static final int resourceR3;

  public static final int resourceR4;

  public static final int resourceR5;

  /**
   * The S group is the first without a suffix 5; from here through Z each group has only suffixes
   * 0 to 4, so a reference to resourceS5 through resourceZ5 does not compile.
   */
  public static final int resourceS;

  public static final int resourceS0;

  public static final int resourceS1;

  public static final int resourceS2;

  public static final int resourceS3;

  public static final int resourceS4;

  public static final int resourceT;

  public static final int resourceT0;

  public static final int resourceT1;

  public static final int resourceT2;

  public static final int resourceT3;

  public static final int resourceT4;

  public static final int resourceU;

  public static final int resourceU0;

  public static final int resourceU1;

  public static final int resourceU2;

  public static final int resourceU3;

  public static final int resourceU4;

  public static final int resourceV;

  public static final int resourceV0;

  public static final int resourceV1;

  public static final int resourceV2;

  public static final int resourceV3;

  public static final int resourceV4;

  public static final int resourceW;

  public static final int resourceW0;

  public static final int resourceW1;

  public static final int resourceW2;

  public static final int resourceW3;

  public static final int resourceW4;

  public static final int resourceX;

  public static final int resourceX0;

  public static final int resourceX1;

  public static final int resourceX2;

  public static final int resourceX3;

  public static final int resourceX4;

  public static final int resourceY;

  public static final int resourceY0;

  public static final int resourceY1;

  public static final int resourceY2;

  public static final int resourceY3;

  public static final int resourceY4;

  public static final int resourceZ;

  public static final int resourceZ0;

  public static final int resourceZ1;

  public static final int resourceZ2;

  public static final int resourceZ3;

  public static final int resourceZ4;

  /**
   * Declaration order, with all uppercase groups before all lowercase ones, does not follow value
   * order: inside each suffix tier the lowercase values come first, so these lowercase groups,
   * declared after every uppercase field, hold the smallest values of every tier. Each lowercase
   * group has all seven fields, bare through suffix 5.
   */
  public static final int resourceLowerA;

  public static final int resourceLowerA0;

  public static final int resourceLowerA1;

  public static final int resourceLowerA2;

  public static final int resourceLowerA3;

  public static final int resourceLowerA4;

  public static final int resourceLowerA5;

  public static final int resourceLowerB;

  public static final int resourceLowerB0;

  public static final int resourceLowerB1;

  public static final int resourceLowerB2;

  public static final int resourceLowerB3;

  public static final int resourceLowerB4;

  public static final int resourceLowerB5;

  public static final int resourceLowerC;

  public static final int resourceLowerC0;

  public static final int resourceLowerC1;

  public static final int resourceLowerC2;

  public static final int resourceLowerC3;

  public static final int resourceLowerC4;

  public static final int resourceLowerC5;

  public static final int resourceLowerD;

  public static final int resourceLowerD0;

  public static final int resourceLowerD1;

  public static final int resourceLowerD2;

  public static final int resourceLowerD3;

  public static final int resourceLowerD4;

  public static final int resourceLowerD5;

  public static final int resourceLowerE;

  public static final int resourceLowerE0;

  public static final int resourceLowerE1;

  public static final int resourceLowerE2;

  public static final int resourceLowerE3;

  public static final int resourceLowerE4;

  public static final int resourceLowerE5;

  public static final int resourceLowerF;

  public static final int resourceLowerF0;

  public static final int resourceLowerF1;

  public static final int resourceLowerF2;

  public static final int resourceLowerF3;

  public static final int resourceLowerF4;

  public static final int resourceLowerF5;

  public static final int resourceLowerG;

  public static final int resourceLowerG0;

  public static final int resourceLowerG1;

  public static final int resourceLowerG2;

  public static final int resourceLowerG3;

  public static final int resourceLowerG4;

  public static final int resourceLowerG5;

  public static final int resourceLowerH;

  public static final int resourceLowerH0;

  public static final int resourceLowerH1;

  public static final int resourceLowerH2;

  public static final int resourceLowerH3;

  public static final int resourceLowerH4;

  public static final int resourceLowerH5;

  public static final int resourceLowerI;

  public static final int resourceLowerI0;

  public static final int resourceLowerI1;

  public static final int resourceLowerI2;

  public static final int resourceLowerI3;

  public static final int resourceLowerI4;

  public static final int resourceLowerI5;

  public static final int resourceLowerJ;

  public static final int resourceLowerJ0;

  public static final int resourceLowerJ1;

  public static final int resourceLowerJ2;

  public static final int resourceLowerJ3;

  public static final int resourceLowerJ4;

  public static final int resourceLowerJ5;

  public static final int resourceLowerK;

  public static final int resourceLowerK0;

  public static final int resourceLowerK1;

  public static final int resourceLowerK2;

  public static final int resourceLowerK3;

  public static final int resourceLowerK4;

  public static final int resourceLowerK5;

  public static final int resourceLowerL;

  public static final int resourceLowerL0;

  public static final int resourceLowerL1;

  public static final int resourceLowerL2;

  public static final int resourceLowerL3;

  public static final int resourceLowerL4;

  public static final int resourceLowerL5;

  public static final int resourceLowerM;

  public static final int resourceLowerM0;

  public static final int resourceLowerM1;

  public static final int resourceLowerM2;

  public static final int resourceLowerM3;

  public static final int resourceLowerM4;

  public static final int resourceLowerM5;

  public static final int resourceLowerN;

  public static final int resourceLowerN0;

  public static final int resourceLowerN1;

  public static final int resourceLowerN2;

  public static final int resourceLowerN3;

  public static final int resourceLowerN4;

  public static final int resourceLowerN5;

  public static final int resourceLowerO;

  public static final int resourceLowerO0;

  public static final int resourceLowerO1;

  public static final int resourceLowerO2;

  public static final int resourceLowerO3;

  public static final int resourceLowerO4;

  public static final int resourceLowerO5;

  public static final int resourceLowerP;

  public static final int resourceLowerP0;

  public static final int resourceLowerP1;

  public static final int resourceLowerP2;

  public static final int resourceLowerP3;

  public static final int resourceLowerP4;

  public static final int resourceLowerP5;

  public static final int resourceLowerQ;

  public static final int resourceLowerQ0;

  public static final int resourceLowerQ1;

  public static final int resourceLowerQ2;

  public static final int resourceLowerQ3;

  public static final int resourceLowerQ4;

  public static final int resourceLowerQ5;

  public static final int resourceLowerR;

  public static final int resourceLowerR0;

  public static final int resourceLowerR1;

  public static final int resourceLowerR2;

  public static final int resourceLowerR3;

  public static final int resourceLowerR4;

  public static final int resourceLowerR5;

  public static final int resourceLowerS;

  public static final int resourceLowerS0;

  public static final int resourceLowerS1;

  public static final int resourceLowerS2;

  public static final int resourceLowerS3;

  public static final int resourceLowerS4;

  public static final int resourceLowerS5;

  public static final int resourceLowerT;

  public static final int resourceLowerT0;

  public static final int resourceLowerT1;

  public static final int resourceLowerT2;

  public static final int resourceLowerT3;

  public static final int resourceLowerT4;

  public static final int resourceLowerT5;

  public static final int resourceLowerU;

  public static final int resourceLowerU0;

  public static final int resourceLowerU1;

  public static final int resourceLowerU2;

  public static final int resourceLowerU3;

  public static final int resourceLowerU4;

  public static final int resourceLowerU5;

  public static final int resourceLowerV;

  public static final int resourceLowerV0;

  public static final int resourceLowerV1;

  public static final int resourceLowerV2;

  public static final int resourceLowerV3;

  public static final int resourceLowerV4;

  public static final int resourceLowerV5;

  public static final int resourceLowerW;

  public static final int resourceLowerW0;

  public static final int resourceLowerW1;

  public static final int resourceLowerW2;

  public static final int resourceLowerW3;

  public static final int resourceLowerW4;

  public static final int resourceLowerW5;

  public static final int resourceLowerX;

  public static final int resourceLowerX0;

  public static final int resourceLowerX1;

  public static final int resourceLowerX2;

  public static final int resourceLowerX3;

  public static final int resourceLowerX4;

  public static final int resourceLowerX5;

  public static final int resourceLowerY;

  public static final int resourceLowerY0;

  public static final int resourceLowerY1;

  public static final int resourceLowerY2;

  public static final int resourceLowerY3;

  public static final int resourceLowerY4;

  public static final int resourceLowerY5;

  public static final int resourceLowerZ;

  public static final int resourceLowerZ0;

  public static final int resourceLowerZ1;

  public static final int resourceLowerZ2;

  public static final int resourceLowerZ3;

  public static final int resourceLowerZ4;

  /**
   * resourceLowerZ5 is the last declared field; a field added after it must also get exactly one
   * line in the static block, because as a blank final it cannot compile without one.
   */
  public static final int resourceLowerZ5;

  static {
    // The block runs once, the first time the class is initialized, for example on the first read
    // of any field; the JVM locks class initialization, so a thread reading a field sees the
    // assigned value rather than the default 0. Each line stores a literal and none reads another
    // field, so the order of these assignments changes no result. All values share the high 16
    // bits 0x7f08, and resourceA at 0x7f080255 is exactly one above resourceLowerZ at 0x7f080254.
    resourceA = 0x7f080255;
    // The values fall into tiers by suffix, lowercase before uppercase within each tier: bare
    // fields span 0x7f08006d to 0x7f0803b9, suffix 0 spans 0x7f0803ba to 0x7f0804f0, 1 spans
    // 0x7f0804f2 to 0x7f0806a2, 2 spans 0x7f0806a9 to 0x7f080754, 3 spans 0x7f080755 to
    // 0x7f080833, 4 spans 0x7f080834 to 0x7f08090b and 5 spans 0x7f08090c to 0x7f08099a. The tiers
    // do not overlap and values rise strictly through each one, so no two fields are equal.
    resourceA0 = 0x7f080454;
    resourceA1 = 0x7f080637;
    resourceA2 = 0x7f080715;
    resourceA3 = 0x7f0807f0;
    resourceA4 = 0x7f0808d7;
    // Within a group each suffix is larger than the one before it, as the tiers imply: resourceA
    // rises from 0x7f080255 through 0x7f080454, 0x7f080637, 0x7f080715, 0x7f0807f0 and 0x7f0808d7
    // to 0x7f080961 here.
    resourceA5 = 0x7f080961;
    // resourceB and resourceC are adjacent at 0x7f0802ea and 0x7f0802eb, while the step back to
    // resourceA is 0x2ea minus 0x255, which is 0x95 or 149, so the bare uppercase values are
    // ordered but not evenly spaced.
    resourceB = 0x7f0802ea;
    resourceB0 = 0x7f080457;
    resourceB1 = 0x7f080638;
    resourceB2 = 0x7f080718;
    resourceB3 = 0x7f0807fc;
    resourceB4 = 0x7f0808dc;
    resourceB5 = 0x7f080965;
    resourceC = 0x7f0802eb;
    resourceC0 = 0x7f080459;
    resourceC1 = 0x7f080639;
    resourceC2 = 0x7f08071b;
    resourceC3 = 0x7f0807fd;
    resourceC4 = 0x7f0808df;
    resourceC5 = 0x7f08097c;
    // The bare fields resourceD through resourceO take twelve consecutive values, 0x7f080317 to
    // 0x7f080322, one per letter; the run ends at resourceP, which jumps to 0x7f080359.
    resourceD = 0x7f080317;
    resourceD0 = 0x7f080473;
    resourceD1 = 0x7f08063b;
    resourceD2 = 0x7f080723;
    resourceD3 = 0x7f0807fe;
    resourceD4 = 0x7f0808e1;
    resourceD5 = 0x7f08097d;
    resourceE = 0x7f080318;
    resourceE0 = 0x7f080476;
    resourceE1 = 0x7f08063c;
    resourceE2 = 0x7f080727;
    resourceE3 = 0x7f0807ff;
    resourceE4 = 0x7f0808e2;
    resourceE5 = 0x7f08097e;
    resourceF = 0x7f080319;
    resourceF0 = 0x7f08049f;
    resourceF1 = 0x7f08063e;
    resourceF2 = 0x7f080730;
    // resourceF3 through resourceM3 are consecutive as well, 0x7f08080a to 0x7f080811: eight
    // letters, since 0x811 minus 0x80a is 7 and both ends count.
    resourceF3 = 0x7f08080a;
    resourceF4 = 0x7f0808e4;
    resourceF5 = 0x7f08097f;
    resourceG = 0x7f08031a;
    resourceG0 = 0x7f0804a5;
    resourceG1 = 0x7f080640;
    resourceG2 = 0x7f080733;
    resourceG3 = 0x7f08080b;
    resourceG4 = 0x7f0808e6;
    resourceG5 = 0x7f080981;
    resourceH = 0x7f08031b;
    resourceH0 = 0x7f0804a6;
    resourceH1 = 0x7f080649;
    resourceH2 = 0x7f080734;
    resourceH3 = 0x7f08080c;
    resourceH4 = 0x7f0808e7;
    resourceH5 = 0x7f080982;
    resourceI = 0x7f08031c;
    resourceI0 = 0x7f0804a7;
    resourceI1 = 0x7f08064b;
    resourceI2 = 0x7f080736;
    resourceI3 = 0x7f08080d;
    resourceI4 = 0x7f0808ef;
    resourceI5 = 0x7f080984;
    resourceJ = 0x7f08031d;
    resourceJ0 = 0x7f0804a8;
    resourceJ1 = 0x7f08064c;
    resourceJ2 = 0x7f080738;
    resourceJ3 = 0x7f08080e;
    resourceJ4 = 0x7f0808f0;
    resourceJ5 = 0x7f080986;
    resourceK = 0x7f08031e;
    resourceK0 = 0x7f0804a9;
    // Among the uppercase suffix-1 values the widest step between neighbours is here, from
    // resourceJ1 at 0x7f08064c to resourceK1 at 0x7f080668, a gap of 0x1c or 28.
    resourceK1 = 0x7f080668;
    // Suffix 2 holds the longest run: resourceK2 through resourceX2 take fourteen consecutive
    // values, 0x7f080742 to 0x7f08074f, since 0x74f minus 0x742 is 13 and the run includes both
    // ends.
    resourceK2 = 0x7f080742;
    resourceK3 = 0x7f08080f;
    resourceK4 = 0x7f0808f2;
    resourceK5 = 0x7f080989;
    resourceL = 0x7f08031f;
    resourceL0 = 0x7f0804ac;
    resourceL1 = 0x7f080669;
    resourceL2 = 0x7f080743;
    resourceL3 = 0x7f080810;
    resourceL4 = 0x7f0808f3;
    resourceL5 = 0x7f08098b;
    resourceM = 0x7f080320;
    resourceM0 = 0x7f0804ad;
    resourceM1 = 0x7f08066e;
    resourceM2 = 0x7f080744;
    resourceM3 = 0x7f080811;
    // resourceM4 through resourceQ4 form a run of five consecutive values, 0x7f0808f8 to
    // 0x7f0808fc, before resourceR4 skips to 0x7f0808ff.
    resourceM4 = 0x7f0808f8;
    resourceM5 = 0x7f08098f;
    resourceN = 0x7f080321;
    resourceN0 = 0x7f0804ae;
    resourceN1 = 0x7f080670;
    resourceN2 = 0x7f080745;
    resourceN3 = 0x7f080813;
    resourceN4 = 0x7f0808f9;
    resourceN5 = 0x7f080991;
    resourceO = 0x7f080322;
    resourceO0 = 0x7f0804b1;
    resourceO1 = 0x7f080671;
    resourceO2 = 0x7f080746;
    resourceO3 = 0x7f080816;
    resourceO4 = 0x7f0808fa;
    resourceO5 = 0x7f080997;
    // resourceP, resourceQ, resourceR and resourceS step by exactly 3 each, with low bits 0x359,
    // 0x35c, 0x35f and 0x362.
    resourceP = 0x7f080359;
    resourceP0 = 0x7f0804b4;
    resourceP1 = 0x7f080675;
    resourceP2 = 0x7f080747;
    resourceP3 = 0x7f080819;
    resourceP4 = 0x7f0808fb;
    resourceP5 = 0x7f080998;
    resourceQ = 0x7f08035c;
    resourceQ0 = 0x7f0804b7;
    resourceQ1 = 0x7f08067b;
    resourceQ2 = 0x7f080748;
    resourceQ3 = 0x7f08081d;
    resourceQ4 = 0x7f0808fc;
    resourceQ5 = 0x7f080999;
    resourceR = 0x7f08035f;
    resourceR0 = 0x7f0804c9;
    resourceR1 = 0x7f08067e;
    resourceR2 = 0x7f080749;
    resourceR3 = 0x7f080820;
    resourceR4 = 0x7f0808ff;
    resourceR5 = 0x7f08099a;
    // The S group stops at resourceS4 (0x7f080901), so among uppercase groups the suffix-5 tier
    // holds only A5 through R5, and resourceR5 at 0x7f08099a is the largest value in the class.
    resourceS = 0x7f080362;
    resourceS0 = 0x7f0804ca;
    resourceS1 = 0x7f08067f;
    resourceS2 = 0x7f08074a;
    resourceS3 = 0x7f080821;
    resourceS4 = 0x7f080901;
    // From T onward the bare values come in adjacent pairs, T and U at 0x397 and 0x398, V and W at
    // 0x39c and 0x39d, X and Y at 0x3b1 and 0x3b2, with resourceZ following at 0x3b9.
    resourceT = 0x7f080397;
    resourceT0 = 0x7f0804d7;
    resourceT1 = 0x7f080694;
    resourceT2 = 0x7f08074b;
    resourceT3 = 0x7f080822;
    resourceT4 = 0x7f080903;
    resourceU = 0x7f080398;
    resourceU0 = 0x7f0804d9;
    resourceU1 = 0x7f080697;
    resourceU2 = 0x7f08074c;
    resourceU3 = 0x7f080829;
    resourceU4 = 0x7f080904;
    resourceV = 0x7f08039c;
    resourceV0 = 0x7f0804da;
    resourceV1 = 0x7f080698;
    resourceV2 = 0x7f08074d;
    resourceV3 = 0x7f08082e;
    resourceV4 = 0x7f080906;
    resourceW = 0x7f08039d;
    resourceW0 = 0x7f0804e0;
    resourceW1 = 0x7f080699;
    resourceW2 = 0x7f08074e;
    resourceW3 = 0x7f08082f;
    resourceW4 = 0x7f080907;
    resourceX = 0x7f0803b1;
    resourceX0 = 0x7f0804ee;
    resourceX1 = 0x7f08069c;
    resourceX2 = 0x7f08074f;
    resourceX3 = 0x7f080830;
    resourceX4 = 0x7f080909;
    resourceY = 0x7f0803b2;
    resourceY0 = 0x7f0804ef;
    resourceY1 = 0x7f08069f;
    resourceY2 = 0x7f080752;
    resourceY3 = 0x7f080832;
    resourceY4 = 0x7f08090a;
    // resourceZ closes the bare tier at 0x7f0803b9, and the suffix-0 tier starts one above it with
    // resourceLowerA0 at 0x7f0803ba; likewise resourceZ4 at 0x7f08090b sits one below
    // resourceLowerA5 at 0x7f08090c.
    resourceZ = 0x7f0803b9;
    resourceZ0 = 0x7f0804f0;
    resourceZ1 = 0x7f0806a2;
    resourceZ2 = 0x7f080754;
    resourceZ3 = 0x7f080833;
    resourceZ4 = 0x7f08090b;
    // resourceLowerA, at 0x7f08006d, is the smallest value in the class; the bare lowercase values
    // all come before every uppercase one, ending at resourceLowerZ at 0x7f080254.
    resourceLowerA = 0x7f08006d;
    resourceLowerA0 = 0x7f0803ba;
    resourceLowerA1 = 0x7f0804f2;
    resourceLowerA2 = 0x7f0806a9;
    resourceLowerA3 = 0x7f080755;
    resourceLowerA4 = 0x7f080834;
    resourceLowerA5 = 0x7f08090c;
    // resourceLowerB through resourceLowerK take ten consecutive values, 0x7f080166 to 0x7f08016f;
    // resourceLowerL then skips ahead to 0x7f08017b.
    resourceLowerB = 0x7f080166;
    resourceLowerB0 = 0x7f0803bb;
    resourceLowerB1 = 0x7f0804f3;
    resourceLowerB2 = 0x7f0806b0;
    resourceLowerB3 = 0x7f08076f;
    resourceLowerB4 = 0x7f080835;
    resourceLowerB5 = 0x7f08090d;
    resourceLowerC = 0x7f080167;
    resourceLowerC0 = 0x7f0803bc;
    resourceLowerC1 = 0x7f0804f5;
    resourceLowerC2 = 0x7f0806b3;
    resourceLowerC3 = 0x7f080783;
    resourceLowerC4 = 0x7f080836;
    resourceLowerC5 = 0x7f08090f;
    resourceLowerD = 0x7f080168;
    resourceLowerD0 = 0x7f0803be;
    resourceLowerD1 = 0x7f0804f8;
    resourceLowerD2 = 0x7f0806b9;
    resourceLowerD3 = 0x7f080785;
    // resourceLowerD4 at 0x7f08085c follows three adjacent values, resourceLowerA4 to
    // resourceLowerC4 at 0x834 to 0x836, the first of which is one above resourceZ3 at 0x7f080833.
    resourceLowerD4 = 0x7f08085c;
    resourceLowerD5 = 0x7f080910;
    resourceLowerE = 0x7f080169;
    resourceLowerE0 = 0x7f0803bf;
    resourceLowerE1 = 0x7f0804fa;
    resourceLowerE2 = 0x7f0806ba;
    resourceLowerE3 = 0x7f080786;
    resourceLowerE4 = 0x7f08085f;
    resourceLowerE5 = 0x7f080912;
    resourceLowerF = 0x7f08016a;
    resourceLowerF0 = 0x7f0803c0;
    resourceLowerF1 = 0x7f0804fb;
    resourceLowerF2 = 0x7f0806bb;
    resourceLowerF3 = 0x7f08079b;
    resourceLowerF4 = 0x7f080860;
    resourceLowerF5 = 0x7f080916;
    resourceLowerG = 0x7f08016b;
    resourceLowerG0 = 0x7f0803c1;
    resourceLowerG1 = 0x7f08050a;
    resourceLowerG2 = 0x7f0806bc;
    resourceLowerG3 = 0x7f0807b5;
    resourceLowerG4 = 0x7f080871;
    resourceLowerG5 = 0x7f080918;
    resourceLowerH = 0x7f08016c;
    resourceLowerH0 = 0x7f0803c3;
    resourceLowerH1 = 0x7f08050b;
    resourceLowerH2 = 0x7f0806d2;
    resourceLowerH3 = 0x7f0807b9;
    resourceLowerH4 = 0x7f080872;
    resourceLowerH5 = 0x7f08091a;
    resourceLowerI = 0x7f08016d;
    resourceLowerI0 = 0x7f0803c4;
    resourceLowerI1 = 0x7f08050c;
    resourceLowerI2 = 0x7f0806d4;
    resourceLowerI3 = 0x7f0807bc;
    // resourceLowerI4 through resourceLowerN4 are six consecutive values, 0x7f080887 to
    // 0x7f08088c, since 0x88c minus 0x887 is 5 and both ends count.
    resourceLowerI4 = 0x7f080887;
    resourceLowerI5 = 0x7f08091e;
    resourceLowerJ = 0x7f08016e;
    resourceLowerJ0 = 0x7f0803c5;
    resourceLowerJ1 = 0x7f08050d;
    resourceLowerJ2 = 0x7f0806e2;
    resourceLowerJ3 = 0x7f0807bd;
    resourceLowerJ4 = 0x7f080888;
    resourceLowerJ5 = 0x7f080925;
    resourceLowerK = 0x7f08016f;
    resourceLowerK0 = 0x7f0803c6;
    resourceLowerK1 = 0x7f08050e;
    resourceLowerK2 = 0x7f0806e3;
    resourceLowerK3 = 0x7f0807bf;
    resourceLowerK4 = 0x7f080889;
    resourceLowerK5 = 0x7f080926;
    // In suffix 3, resourceLowerL3 through resourceLowerS3 are consecutive, 0x7f0807c9 to
    // 0x7f0807d0, eight letters over a difference of 7.
    resourceLowerL = 0x7f08017b;
    resourceLowerL0 = 0x7f0803d1;
    resourceLowerL1 = 0x7f080512;
    resourceLowerL2 = 0x7f0806e4;
    resourceLowerL3 = 0x7f0807c9;
    resourceLowerL4 = 0x7f08088a;
    resourceLowerL5 = 0x7f08092c;
    resourceLowerM = 0x7f08017d;
    resourceLowerM0 = 0x7f0803d3;
    resourceLowerM1 = 0x7f080514;
    resourceLowerM2 = 0x7f0806e5;
    resourceLowerM3 = 0x7f0807ca;
    resourceLowerM4 = 0x7f08088b;
    resourceLowerM5 = 0x7f08092d;
    // resourceLowerN and resourceLowerO are adjacent at 0x7f0801ae and 0x7f0801af, and the jump
    // from there to resourceLowerP is 0x24a minus 0x1af, which is 0x9b or 155.
    resourceLowerN = 0x7f0801ae;
    resourceLowerN0 = 0x7f0803e0;
    resourceLowerN1 = 0x7f080548;
    resourceLowerN2 = 0x7f0806e6;
    resourceLowerN3 = 0x7f0807cb;
    resourceLowerN4 = 0x7f08088c;
    resourceLowerN5 = 0x7f08092e;
    resourceLowerO = 0x7f0801af;
    resourceLowerO0 = 0x7f0803e6;
    resourceLowerO1 = 0x7f08054c;
    resourceLowerO2 = 0x7f0806eb;
    resourceLowerO3 = 0x7f0807cc;
    resourceLowerO4 = 0x7f0808a7;
    resourceLowerO5 = 0x7f08092f;
    // resourceLowerP through resourceLowerZ take eleven consecutive values, 0x7f08024a to
    // 0x7f080254, so the bare lowercase tier ends directly before the uppercase one begins.
    resourceLowerP = 0x7f08024a;
    resourceLowerP0 = 0x7f0803f4;
    resourceLowerP1 = 0x7f08054e;
    resourceLowerP2 = 0x7f0806ec;
    resourceLowerP3 = 0x7f0807cd;
    resourceLowerP4 = 0x7f0808a8;
    resourceLowerP5 = 0x7f080930;
    resourceLowerQ = 0x7f08024b;
    resourceLowerQ0 = 0x7f0803f5;
    resourceLowerQ1 = 0x7f080550;
    resourceLowerQ2 = 0x7f0806f0;
    resourceLowerQ3 = 0x7f0807ce;
    resourceLowerQ4 = 0x7f0808b0;
    resourceLowerQ5 = 0x7f080931;
    resourceLowerR = 0x7f08024c;
    resourceLowerR0 = 0x7f080403;
    resourceLowerR1 = 0x7f080551;
    resourceLowerR2 = 0x7f0806f1;
    resourceLowerR3 = 0x7f0807cf;
    resourceLowerR4 = 0x7f0808b4;
    resourceLowerR5 = 0x7f080934;
    resourceLowerS = 0x7f08024d;
    resourceLowerS0 = 0x7f080410;
    // resourceLowerS1 at 0x7f080625 lies 0xd4, or 212, above resourceLowerR1 at 0x7f080551, the
    // largest step between neighbouring lowercase suffix-1 values.
    resourceLowerS1 = 0x7f080625;
    resourceLowerS2 = 0x7f0806f2;
    resourceLowerS3 = 0x7f0807d0;
    resourceLowerS4 = 0x7f0808b9;
    resourceLowerS5 = 0x7f080937;
    resourceLowerT = 0x7f08024e;
    resourceLowerT0 = 0x7f080411;
    resourceLowerT1 = 0x7f080626;
    resourceLowerT2 = 0x7f0806f9;
    resourceLowerT3 = 0x7f0807d2;
    resourceLowerT4 = 0x7f0808bd;
    resourceLowerT5 = 0x7f080938;
    resourceLowerU = 0x7f08024f;
    resourceLowerU0 = 0x7f080413;
    resourceLowerU1 = 0x7f080627;
    resourceLowerU2 = 0x7f0806fb;
    resourceLowerU3 = 0x7f0807db;
    resourceLowerU4 = 0x7f0808be;
    resourceLowerU5 = 0x7f080939;
    resourceLowerV = 0x7f080250;
    resourceLowerV0 = 0x7f080418;
    resourceLowerV1 = 0x7f080632;
    resourceLowerV2 = 0x7f0806fe;
    resourceLowerV3 = 0x7f0807e0;
    resourceLowerV4 = 0x7f0808bf;
    resourceLowerV5 = 0x7f08093f;
    resourceLowerW = 0x7f080251;
    resourceLowerW0 = 0x7f08041b;
    resourceLowerW1 = 0x7f080633;
    resourceLowerW2 = 0x7f0806ff;
    resourceLowerW3 = 0x7f0807e2;
    resourceLowerW4 = 0x7f0808c0;
    resourceLowerW5 = 0x7f080942;
    resourceLowerX = 0x7f080252;
    resourceLowerX0 = 0x7f08041e;
    resourceLowerX1 = 0x7f080634;
    resourceLowerX2 = 0x7f080700;
    resourceLowerX3 = 0x7f0807e7;
    resourceLowerX4 = 0x7f0808c4;
    resourceLowerX5 = 0x7f080946;
    resourceLowerY = 0x7f080253;
    resourceLowerY0 = 0x7f080421;
    resourceLowerY1 = 0x7f080635;
    resourceLowerY2 = 0x7f080706;
    resourceLowerY3 = 0x7f0807e8;
    resourceLowerY4 = 0x7f0808d3;
    resourceLowerY5 = 0x7f080947;
    // Each lowercase z field sits just below the matching uppercase A field, where a tier passes
    // from lowercase to uppercase: 0x254 and 0x255 for the bare fields, 0x452 and 0x454 for suffix
    // 0, 0x636 and 0x637 for 1, 0x70d and 0x715 for 2, 0x7ea and 0x7f0 for 3, 0x8d5 and 0x8d7 for
    // 4, 0x95f and 0x961 for 5.
    resourceLowerZ = 0x7f080254;
    resourceLowerZ0 = 0x7f080452;
    resourceLowerZ1 = 0x7f080636;
    resourceLowerZ2 = 0x7f08070d;
    resourceLowerZ3 = 0x7f0807ea;
    resourceLowerZ4 = 0x7f0808d5;
    // resourceLowerZ5 is 0x18, or 24, above resourceLowerY5 at 0x7f080947; this last assignment
    // ends the block, after which every field keeps its literal, since a final field cannot be
    // reassigned.
    resourceLowerZ5 = 0x7f08095f;
  }
}
