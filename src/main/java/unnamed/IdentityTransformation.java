/*
 * Passes resources through unchanged; one shared instance is cast to any type Z by identity(),
 * which works because transcode returns its input untouched.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IdentityTransformation<Z> implements BitmapTranscoder<Z, Z>
{
	public static final IdentityTransformation<?> IDENTITY = new IdentityTransformation<>();

	public static <Z> BitmapTranscoder<Z, Z> identity()
	{
		return (BitmapTranscoder<Z, Z>) IDENTITY;
	}

	@Override
	@Nullable
	public Resource<Z> transcode(@NonNull Resource<Z> resource, @NonNull EncodeOptions encodeOptions)
	{
		return resource;
	}

}
