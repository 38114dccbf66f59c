/*
 * Maps the OptionsBean model onto a stored row with three string columns, id, optionContent and
 * optionNo, in the order that e(), the name list b and the nested index class a all share. Each
 * accessor goes through proxyState and reads its column index from columnInfo, so c() has to bind
 * both before any get or set. The static a and b methods turn a plain bean into a stored copy,
 * reusing copies through the supplied map. Identity in equals and hashCode depends only on realm
 * path, table name and row index.
 */
package io.realm;

import com.soldevex.zywlandroid.bean.OptionsBean;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OptionsBeanRealmProxy extends OptionsBean
    implements io.realm.internal.k, p {

  /**
   * Created once at class load by e() and returned unchanged by every call to a().
   */
  private static final OsObjectSchemaInfo a = e();

  /**
   * Holds the three field names in the same order as the schema and as the indices a, b and c of
   * the nested class; it cannot be modified after the static block.
   */
  private static final List<String> b;
  static {
    List<String> fieldNames = new ArrayList<String>(3);
    fieldNames.add("id");
    fieldNames.add("optionContent");
    fieldNames.add("optionNo");
    b = Collections.unmodifiableList(fieldNames);
  }

  // Binds this proxy to the realm, row and column info held for the current thread.
  @Override
  public void c() {
    // Binds only when unbound, so repeated calls keep the first realm, row and column info.
    if (proxyState == null) {
      final BaseRealm.a localCache = BaseRealm.f_3.get();
      columnInfo = (a) localCache.c();
      proxyState = new ProxyState<OptionsBean>(this);
      proxyState.a(localCache.a());
      proxyState.a(localCache.b());
      proxyState.a(localCache.d());
      proxyState.a(localCache.e());
    }
  }

  /**
   * Stays null until c() runs; every accessor reads an index from it.
   */
  private a columnInfo;

  private ProxyState<OptionsBean> proxyState;

  OptionsBeanRealmProxy() {
    proxyState.g();
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$id() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().l(columnInfo.a);
  }

  @Override
  public void realmSet$id(String value) {
    // While the object is being constructed, values are written only if defaults are accepted.
    if (proxyState.f()) {
      if (proxyState.c()) {
        final io.realm.internal.m row = proxyState.b();
        if (value == null) {
          row.b().a(columnInfo.a, row.c(), true);
        } else {
          row.b().a(columnInfo.a, row.c(), value, true);
        }
      }
      return;
    }

    proxyState.a().e();
    if (value == null) {
      // With the row bound, null is stored through c(column) and a non-null string through
      // a(column, value).
      proxyState.b().c(columnInfo.a);
    } else {
      proxyState.b().a(columnInfo.a, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$optionContent() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().l(columnInfo.b);
  }

  @Override
  public void realmSet$optionContent(String value) {
    if (proxyState.f()) {
      if (proxyState.c()) {
        final io.realm.internal.m row = proxyState.b();
        if (value == null) {
          // During construction null also takes its own overload without a value argument.
          row.b().a(columnInfo.b, row.c(), true);
        } else {
          row.b().a(columnInfo.b, row.c(), value, true);
        }
      }
      return;
    }

    proxyState.a().e();
    if (value == null) {
      proxyState.b().c(columnInfo.b);
    } else {
      proxyState.b().a(columnInfo.b, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$optionNo() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().l(columnInfo.c);
  }

  @Override
  public void realmSet$optionNo(String value) {
    if (proxyState.f()) {
      if (proxyState.c()) {
        final io.realm.internal.m row = proxyState.b();
        if (value == null) {
          row.b().a(columnInfo.c, row.c(), true);
        } else {
          row.b().a(columnInfo.c, row.c(), value, true);
        }
      }
      return;
    }

    proxyState.a().e();
    if (value == null) {
      proxyState.b().c(columnInfo.c);
    } else {
      proxyState.b().a(columnInfo.c, value);
    }
  }

  private static OsObjectSchemaInfo e() {
    // Declares three properties and 0 for the second count; the name must match b() and the lookup
    // in class a.
    final OsObjectSchemaInfo.a builder = new OsObjectSchemaInfo.a("OptionsBean", 3, 0);
    // All three properties are strings, and each leaves the three flags false.
    builder.a("id", RealmFieldType.STRING, false, false, false);
    builder.a("optionContent", RealmFieldType.STRING, false, false, false);
    builder.a("optionNo", RealmFieldType.STRING, false, false, false);
    return builder.a();
  }

  public static OsObjectSchemaInfo a() {
    return a;
  }

  /**
   * Each call builds a new index holder from the schema passed in.
   */
  public static a a(OsSchemaInfo schemaInfo) {
    return new a(schemaInfo);
  }

  public static String b() {
    return "OptionsBean";
  }

  @SuppressWarnings("cast")
  public static OptionsBean a(Realm realm, OptionsBean object, boolean update, Map<RealmModel, io.realm.internal.k> cache) {
    // Only an object already bound to a realm is checked here; an unmanaged bean falls through to
    // the cache.
    if (object instanceof io.realm.internal.k
        && ((io.realm.internal.k) object).d().a() != null) {
      final BaseRealm otherRealm = ((io.realm.internal.k) object).d().a();
      // A differing c_3 value causes rejection with the exception below instead of a copy.
      if (otherRealm.c_3 != realm.c_3) {
        throw new IllegalArgumentException("Objects which belong to Realm instances in other"
            + " threads cannot be copied into this Realm instance.");
      }
      // A source whose realm path equals this realm's path is returned directly, without copying.
      if (otherRealm.f().equals(realm.f())) {
        return object;
      }
    }
    final BaseRealm.a localCache = BaseRealm.f_3.get();
    // A source already copied with this map returns its earlier copy.
    io.realm.internal.k cachedObject = cache.get(object);
    if (cachedObject != null) {
      return (OptionsBean) cachedObject;
    }

    return b(realm, object, update, cache);
  }

  public static OptionsBean b(Realm realm, OptionsBean newObject, boolean update, Map<RealmModel, io.realm.internal.k> cache) {
    io.realm.internal.k cachedObject = cache.get(newObject);
    if (cachedObject != null) {
       return (OptionsBean) cachedObject;
    } else {
        OptionsBean realmObject = realm.a(OptionsBean.class, false, Collections.<String>emptyList());
        // Mapping the source before copying its fields means any later lookup of the same source
        // in this map reuses this copy.
        cache.put(newObject, (io.realm.internal.k) realmObject);
        p realmObjectSource = (p) newObject;
        p realmObjectCopy = (p) realmObject;

        // Copies through the p interface getters and setters, so a proxy source supplies the
        // values stored in its row.
        realmObjectCopy.realmSet$id(realmObjectSource.realmGet$id());
        realmObjectCopy.realmSet$optionContent(realmObjectSource.realmGet$optionContent());
        realmObjectCopy.realmSet$optionNo(realmObjectSource.realmGet$optionNo());
        return realmObject;
    }
  }

  @Override
  public String toString() {
    // Invalid objects return fixed text without reading any column.
    if (!ab.isValid(this)) {
        return "Invalid object";
    }
    // The output looks like OptionsBean = proxy[{id:7},{optionContent:null},{optionNo:B}].
    StringBuilder stringBuilder = new StringBuilder("OptionsBean = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{optionContent:");
    stringBuilder.append(realmGet$optionContent() != null ? realmGet$optionContent() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{optionNo:");
    stringBuilder.append(realmGet$optionNo() != null ? realmGet$optionNo() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> d() {
    return proxyState;
  }

  @Override
  public int hashCode() {
    // Uses the same three values as equals, so equal proxies hash alike; with null names and row 2
    // the result is 31*16337+2 = 506449.
    String realmName = proxyState.a().f();
    String tableName = proxyState.b().b().g();
    long rowIndex = proxyState.b().c();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folding the row index by XORing its halves maps 2^32+2 to 2 ^ 1 = 3.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // An exact class match is required, so a plain OptionsBean is never equal to a proxy.
    if (o == null || getClass() != o.getClass()) return false;

    OptionsBeanRealmProxy aOptionsBean = (OptionsBeanRealmProxy)o;

    String path = proxyState.a().f();
    String otherPath = aOptionsBean.proxyState.a().f();
    // A null path equals only another null path.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.b().b().g();
    String otherTableName = aOptionsBean.proxyState.b().b().g();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Proxies with the same path and table are unequal if they sit on different rows.
    if (proxyState.b().c() != aOptionsBean.proxyState.b().c()) return false;

    return true;
  }

  // Column indices of the OptionsBean fields, in schema order.
  static final class a extends io.realm.internal.c {

    long a;
    long b;
    long c;

    a(OsSchemaInfo schemaInfo) {
      // The count 3 matches the indices set below and the three properties in e().
      super(3);
      final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("OptionsBean");
      this.a = a("id", objectSchemaInfo);
      this.b = a("optionContent", objectSchemaInfo);
      this.c = a("optionNo", objectSchemaInfo);
    }

    @Override
    protected final void a(io.realm.internal.c rawSrc, io.realm.internal.c rawDst) {
      final a src = (a) rawSrc;
      final a dst = (a) rawDst;
      dst.a = src.a;
      dst.b = src.b;
      dst.c = src.c;
    }
  }

}
