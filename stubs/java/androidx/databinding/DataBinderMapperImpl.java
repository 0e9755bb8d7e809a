// Stand-in for the class that the data-binding compiler generates in every app (no compiler runs
// here): DataBindingUtil loads it by this name, and it hands on to the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.torrerel.zcqapp.DataBindingMapper());
    }
}
